package tech.fm.com.qingsong.BEAN;

/** A followed person; only named as a list type in MapMainPresenler. */
public class GzPerson {
}
