/*
 * Edits the logged-in guardian's profile. onCreate fills the fields and avatar from the "LOGIN"
 * preferences, and rightclick posts the edited values with the current Base64 avatar. onResponse
 * writes them back to the preferences only when the server returns state "0". Tapping the avatar
 * opens a bottom menu that leads, after any needed permission request, to the camera or the
 * gallery, then to a 100×100 crop. The crop result replaces txbase, which the next save sends.
 */
package tech.fm.com.qingsong.My.grxx;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import tech.fm.com.qingsong.ActivityDirector;
import tech.fm.com.qingsong.R;
import tech.fm.com.qingsong.UI.ClearEditText;
import tech.fm.com.qingsong.UI.bottompopfragmentmenu.BottomMenuFragment;
import tech.fm.com.qingsong.UI.bottompopfragmentmenu.MenuItem;
import tech.fm.com.qingsong.UI.bottompopfragmentmenu.MenuItemOnClickListener;
import tech.fm.com.qingsong.main.bjActivity;
import tech.fm.com.qingsong.utils.HintSet;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.Xutils;
import tech.fm.com.qingsong.utils.imageUtil;

/**
 * 个人信息: avatar, nickname, name and sex of the logged-in guardian, saved through UpdateJHR and written back to
 * the "LOGIN" preferences (MyFragment re-reads them on resume).
 */
@ContentView(R.layout.activity_rxinxi)
public class Activity_rxinxi extends ActivityDirector implements Xutils.XCallBack {
    @ViewInject(R.id.iv_tx)
    ImageView iv_tx;
    @ViewInject(R.id.Cedit_nc)
    ClearEditText Cedit_nc;
    @ViewInject(R.id.Cedit_xm)
    ClearEditText Cedit_xm;
    @ViewInject(R.id.rb_nan)
    RadioButton rb_nan;
    @ViewInject(R.id.rb_nv)
    RadioButton rb_nv;

    /**
     * This is only the request key passed to Xutils.postJson and matched in onResponse. Its value
     * 1 equals PHOTO_REQUEST_CAREMA, but the two arrive through different callbacks and never
     * meet.
     */
    public final int UPDATE_CODE = 1;
    /**
     * txbase is the Base64 JPEG of the avatar. It starts as the stored value and is replaced after
     * each successful crop; an empty string means no avatar.
     */
    String txbase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle2("个人信息", -1, -1, "取消", "保存");
        SharedPreferences spf = SharedpreUtils.getSpf(this, "LOGIN");
        txbase = spf.getString("TX", "");
        Cedit_nc.setText(spf.getString("NC", ""));
        Cedit_xm.setText(spf.getString("XM", ""));
        // Each radio button is checked only for its own exact value, so an empty or other stored
        // XB leaves both unchecked.
        rb_nan.setChecked("男".equals(spf.getString("XB", "")));
        rb_nv.setChecked("女".equals(spf.getString("XB", "")));
        HintSet.sethint(Cedit_nc, getString(R.string.regex_nc));
        HintSet.sethint(Cedit_xm, getString(R.string.xm_please));
        // With no stored avatar a null bitmap is passed instead of decoding an empty string.
        imageUtil.getInstance().glidetoimagewithBitmap(this, iv_tx, getResources(), true,
                TextUtils.isEmpty(txbase) ? null : bjActivity.base64ToBitmap(txbase));
    }

    @Override
    public void leftTextClick() {
        finish();
    }

    //保存
    @Override
    public void rightclick() {
        // isNetWorkConnected comes from ActivityDirector. Without a network, and with an empty
        // nickname, the save stops before any request is built.
        if (!isNetWorkConnected) {
            SnackbarUtils.getInstance().setonesnackbar(Cedit_nc, getResources().getColor(R.color.cusmucolor), getString(R.string.network_no), getResources().getColor(R.color.white));
            return;
        }
        if (Cedit_nc.getText().toString().isEmpty()) {
            SnackbarUtils.getInstance().setonesnackbar(Cedit_nc, getResources().getColor(R.color.cusmucolor), getString(R.string.yz_nc_empty), getResources().getColor(R.color.white));
            return;
        }
        JSONObject Obj = new JSONObject();
        try {
            // The account is the SJHM stored at login. The avatar is sent as the current txbase,
            // either the stored one or a new crop.
            Obj.put("ACCOUNT", SharedpreUtils.getSpf(this, "LOGIN").getString("SJHM", ""));
            Obj.put("NC", Cedit_nc.getText().toString());
            Obj.put("XM", Cedit_xm.getText().toString());
            Obj.put("XB", xb());
            Obj.put("TX", txbase);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply comes back to onResponse with key UPDATE_CODE.
        Xutils.getInstance().postJson("http://www.app.example:9002/api/Business/UpdateJHR", Obj, this, UPDATE_CODE, this);
    }

    private String xb() {
        // Returns "男", "女", or "" when neither button is checked; the same value is sent and later
        // stored.
        return rb_nan.isChecked() ? "男" : rb_nv.isChecked() ? "女" : "";
    }

    @Override
    public void onResponse(JSONObject result, int key) {
        switch (key) {
            case UPDATE_CODE:
                // State "3" shows the fwqyc string, state "0" saves locally and closes, and any
                // other state shows the server's msg.
                String state = result.optString("state");
                if (state.equals("3")) {
                    SnackbarUtils.getInstance().setonesnackbar(Cedit_nc, getResources().getColor(R.color.cusmucolor), getString(R.string.fwqyc), getResources().getColor(R.color.white));
                } else if (state.equals("0")) {
                    // The preferences change only after the server accepts the save, so a failed
                    // save leaves the old profile in place. commit writes synchronously before
                    // finish().
                    SharedPreferences.Editor edit = SharedpreUtils.getSpf(this, "LOGIN").edit();
                    edit.putString("NC", Cedit_nc.getText().toString());
                    edit.putString("XM", Cedit_xm.getText().toString());
                    edit.putString("XB", xb());
                    edit.putString("TX", txbase);
                    edit.commit();
                    finish();
                } else {
                    SnackbarUtils.getInstance().setonesnackbar(Cedit_nc, getResources().getColor(R.color.cusmucolor), result.optString("msg"), getResources().getColor(R.color.white));
                }
                break;
        }
    }

    /*************************** 头像：拍照 / 相册，裁剪 ***************************/
    public static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
    public static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CROP = 3;// 裁剪
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 6;
    private static final int MY_PERMISSIONS_REQUEST_GALLERY = 7;
    private Uri imageUri;

    @Event(R.id.iv_tx)
    private void onClick(View view) {
        // Builds a two-item bottom menu: camera, then album.
        BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        List<MenuItem> menuItemList = new ArrayList<>();
        MenuItem menuItem1 = new MenuItem();
        menuItem1.setText(getString(R.string.paizhao));
        menuItem1.setStyle(MenuItem.MenuItemStyle.COMMON);
        menuItem1.setMenuItemOnClickListener(new MenuItemOnClickListener(bottomMenuFragment, menuItem1) {
            @Override
            public void onClickMenuItem(View v, MenuItem menuItem) {
                // The camera path needs both storage and camera permissions; if either is missing,
                // both are requested under code 6 and onRequestPermissionsResult resumes.
                if (ContextCompat.checkSelfPermission(Activity_rxinxi.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(Activity_rxinxi.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Activity_rxinxi.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
                } else {
                    takePhoto();
                }
            }
        });
        MenuItem menuItem2 = new MenuItem();
        menuItem2.setText(getString(R.string.csjxcxz));
        menuItem2.setStyle(MenuItem.MenuItemStyle.COMMON);
        menuItem2.setMenuItemOnClickListener(new MenuItemOnClickListener(bottomMenuFragment, menuItem2) {
            @Override
            public void onClickMenuItem(View v, MenuItem menuItem) {
                // The album path needs only storage, requested under code 7.
                if (ContextCompat.checkSelfPermission(Activity_rxinxi.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Activity_rxinxi.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_GALLERY);
                } else {
                    choosePhoto();
                }
            }
        });
        menuItemList.add(menuItem1);
        menuItemList.add(menuItem2);
        bottomMenuFragment.setMenuItems(menuItemList);
        bottomMenuFragment.show(getFragmentManager(), "BottomMenuFragment");
    }

    // 调用系统拍照界面
    void takePhoto() {
        // The photo goes into a qingsong folder at the external storage root, created if absent,
        // with a file named after the current time in milliseconds.
        File path = new File(Environment.getExternalStorageDirectory(), "qingsong");
        if (!path.exists()) {
            path.mkdir();
        }
        // imageUri is kept in a field because onActivityResult needs it to start the crop after
        // the camera returns.
        imageUri = Uri.fromFile(new File(path, System.currentTimeMillis() + ".jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    // 从系统相册选择图片
    void choosePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * Asks the system crop activity for a square image of size×size pixels. With return-data true
     * the cropped bitmap comes back in the "data" extra rather than in a file.
     */
    private void startPhotoZoom(Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.putExtra("crop", "true");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CROP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, photo or crop returns here, so data is never read when it may be null.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PHOTO_REQUEST_CAREMA:
                // The camera wrote its photo to imageUri, while the gallery result carries its Uri
                // in data. Both go to a 100×100 crop whose result arrives as PHOTO_REQUEST_CROP.
                startPhotoZoom(imageUri, 100);
                break;
            case PHOTO_REQUEST_GALLERY:
                startPhotoZoom(data.getData(), 100);
                break;
            case PHOTO_REQUEST_CROP:
                Bitmap photo = data.getParcelableExtra("data");
                if (photo != null) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // The crop is recompressed as JPEG at quality 50 and Base64-encoded with
                    // DEFAULT flags, which insert line breaks. It replaces txbase, but nothing is
                    // saved until the user taps save.
                    photo.compress(Bitmap.CompressFormat.JPEG, 50, bos);
                    txbase = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
                    imageUtil.getInstance().glidetoimagewithBitmap(this, iv_tx, getResources(), true, photo);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, hence the length check. The
        // request code decides whether the camera or the album is resumed.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA) {
                takePhoto();
            } else if (requestCode == MY_PERMISSIONS_REQUEST_GALLERY) {
                choosePhoto();
            }
        }
    }
}
