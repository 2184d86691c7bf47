/*
 * Static helpers that start one-shot view animations: rotations between 45 and 90 degrees, scale
 * in and out, and slides measured against the parent. Each builds a fresh animation, starts it
 * with startAnimation and keeps the end state through setFillAfter, so the view stays where the
 * animation left it until another animation replaces it.
 */
package tech.fm.com.qingsong.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimUtils {
    /**
     * Rotates from 45 to 90 degrees over 500 ms about the view's centre, given in pixels;
     * startAnimIn plays the same path back, so the pair toggles between the two angles. Before
     * layout the size is 0, so the pivot falls on the top-left corner.
     */
    public static void startAnimOut(View view) {
        RotateAnimation rotateAnimation = new RotateAnimation(45, 90, view.getWidth() / 2, view.getHeight() / 2);
        rotateAnimation.setDuration(500);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setStartOffset(0);
        view.startAnimation(rotateAnimation);
    }
    public static void startAnimIn(View view) {
        RotateAnimation rotateAnimation = new RotateAnimation(90, 45, view.getWidth() / 2, view.getHeight() / 2);
        rotateAnimation.setDuration(500);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setStartOffset(0);
        view.startAnimation(rotateAnimation);
    }
    /**
     * Grows both axes from 0 to full size over one second, anchored at 20% of the view's width on
     * its top edge; scaleOut shrinks back toward the same point.
     */
    public static void scaleIn(View view) {
            ScaleAnimation scaleAnimation=new ScaleAnimation(0,1,0,1, Animation.RELATIVE_TO_SELF,0.2f,Animation.RELATIVE_TO_SELF,0);
            scaleAnimation.setDuration(1000);
            scaleAnimation.setRepeatCount(0);
            scaleAnimation.setFillAfter(true);
            view.startAnimation(scaleAnimation);
    }
    public static void scaleOut(View view) {
            ScaleAnimation scaleAnimation=new ScaleAnimation(1,0,1,0,Animation.RELATIVE_TO_SELF,0.2f,Animation.RELATIVE_TO_SELF,0);
            scaleAnimation.setDuration(1000);
            scaleAnimation.setRepeatCount(0);
            scaleAnimation.setFillAfter(true);
            view.startAnimation(scaleAnimation);
    }
    /**
     * Slides up over two seconds from 20% of the parent's height below the resting place; with a
     * 1000-px parent the view starts 200 px low. startActivitytrans does the same, and stoptrans
     * runs the reverse, ending 20% low.
     */
    public static void starttrans(View view) {
        TranslateAnimation translateAnimation=new TranslateAnimation(Animation.RELATIVE_TO_PARENT,0f,Animation.RELATIVE_TO_PARENT,0,Animation.RELATIVE_TO_PARENT,0.2f,Animation.RELATIVE_TO_PARENT,0);
        translateAnimation.setDuration(2000);
        translateAnimation.setRepeatCount(0);
        translateAnimation.setFillAfter(true);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(translateAnimation);
    }
    public static void stoptrans(View view) {
        TranslateAnimation translateAnimation=new TranslateAnimation(Animation.RELATIVE_TO_PARENT,0f,Animation.RELATIVE_TO_PARENT,0,Animation.RELATIVE_TO_PARENT,0,Animation.RELATIVE_TO_PARENT,0.2f);
        translateAnimation.setDuration(2000);
        translateAnimation.setRepeatCount(0);
        translateAnimation.setFillAfter(true);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(translateAnimation);
    }
    public static void startActivitytrans(View view) {
        TranslateAnimation translateAnimation=new TranslateAnimation(Animation.RELATIVE_TO_PARENT,0f,Animation.RELATIVE_TO_PARENT,0,Animation.RELATIVE_TO_PARENT,0.2f,Animation.RELATIVE_TO_PARENT,0);
        translateAnimation.setDuration(2000);
        translateAnimation.setRepeatCount(0);
        translateAnimation.setFillAfter(true);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(translateAnimation);
    }
    /**
     * Enters from one full parent width to the left: a 720-px-wide parent means starting at x =
     * -720 and sliding to 0.
     */
    public static void startnlt(View view) {
        TranslateAnimation translateAnimation=new TranslateAnimation(Animation.RELATIVE_TO_PARENT,-1f,Animation.RELATIVE_TO_PARENT,0,Animation.RELATIVE_TO_PARENT,0,Animation.RELATIVE_TO_PARENT,0);
        translateAnimation.setDuration(2000);
        translateAnimation.setRepeatCount(0);
        translateAnimation.setFillAfter(true);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(translateAnimation);
    }
}
