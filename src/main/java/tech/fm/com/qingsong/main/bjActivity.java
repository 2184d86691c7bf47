/*
 * Edits one device record, chosen by the xlh extra, whose current values arrive as intent extras.
 * The nickname is always editable, while the name field, the ID-number field and the avatar open
 * up only when ZJHR is "1". A new avatar goes through the camera or gallery, then the system crop
 * screen, and is then compressed into a Base64 JPEG kept in txbase. Save posts the form, and a
 * success reply updates the matching rows in the static peopleBean.mysblst list and closes the
 * screen. Permission answers, picker results and the server reply all come back as callbacks
 * routed by their request codes.
 */
package tech.fm.com.qingsong.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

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
import tech.fm.com.qingsong.main.model.peopleBean;
import tech.fm.com.qingsong.utils.HintSet;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.StringUtils;
import tech.fm.com.qingsong.utils.Xutils;
import tech.fm.com.qingsong.utils.imageUtil;

@ContentView(R.layout.activity_bj)
public class bjActivity extends ActivityDirector implements Xutils.XCallBack {
    @ViewInject(R.id.sb_tx)
    ImageView sb_tx;
    @ViewInject(R.id.Cedit_nc)
    ClearEditText Cedit_nc;
    @ViewInject(R.id.Cedit_xm)
    ClearEditText Cedit_xm;
    @ViewInject(R.id.Cedit_sfz)
    ClearEditText Cedit_sfz;
    /**
     * Values from the launching intent. xlh selects the record to update, and ZJHR decides which
     * fields are shown and sent.
     */
    String xlh;
    String ZJHR;
    String SBNC;
    String XM;
    String SFZ;
    String SB_YH_TX;
    /**
     * Key for the save request, matched in onResponse.
     */
    public final int UPDATE_CODE =3;
    /**
     * Base64 of the cropped avatar; it stays null until a crop returns a bitmap.
     */
    String txbase;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle2("编辑", -1, -1, "取消", "保存");
        Intent intent = getIntent();
        xlh = intent.getStringExtra("xlh");
        ZJHR = intent.getStringExtra("ZJHR");
        SBNC = intent.getStringExtra("SBNC");
        XM = intent.getStringExtra("XM");
        SFZ = intent.getStringExtra("SFZ");
        SB_YH_TX = intent.getStringExtra("SB_YH_TX");
        HintSet.sethint(Cedit_nc, getStringData(R.string.edit_sbnc));
        HintSet.sethint(Cedit_xm, getStringData(R.string.xm_please));
        HintSet.sethint(Cedit_sfz, getStringData(R.string.sfz_please));

        // ZJHR is dereferenced directly, so the launching intent must supply it. With "1" the
        // avatar accepts taps; otherwise sb_tx is disabled, so the photo menu cannot open.
        if (ZJHR.equals("1")) {
            Cedit_xm.setVisibility(View.VISIBLE);
            Cedit_sfz.setVisibility(View.VISIBLE);
            sb_tx.setEnabled(true);
        } else {
            Cedit_xm.setVisibility(View.GONE);
            Cedit_sfz.setVisibility(View.GONE);
            sb_tx.setEnabled(false);
        }
        // The stored avatar is Base64 text, which is decoded to a bitmap and drawn through
        // imageUtil.
        if (SB_YH_TX != null) {
            Bitmap bitmap = base64ToBitmap(SB_YH_TX);

            imageUtil.getInstance().glidetoimagewithBitmap(this, sb_tx, getResources(), true, bitmap);
        }
        // Only non-empty extras prefill a field, so a missing value leaves its hint showing.
        if (!StringUtils.StrisNullorEmpty(SBNC)) {
            Cedit_nc.setText(SBNC);
        }
        if (!StringUtils.StrisNullorEmpty(XM)) {
            Cedit_xm.setText(XM);
        }
        if (!StringUtils.StrisNullorEmpty(SFZ)) {
            Cedit_sfz.setText(SFZ);
        }


    }

    @Override
    public void rightclick() {
        // Without a connection nothing is sent, a snackbar explains why, and the screen stays
        // open.
        if (!isNetWorkConnected) {
            SnackbarUtils.getInstance().setonesnackbar(Cedit_nc, getResources().getColor(R.color.cusmucolor), getStringData(R.string.network_no), getResources().getColor(R.color.white));
        } else {
            // saveinfo only sends the request; the screen closes later, in onResponse, and only on
            // success.
            saveinfo();
            super.rightclick();
        }
    }

    @Override
    public void leftTextClick() {
        // Cancel drops all edits and closes without contacting the server.
        finish();
        super.leftTextClick();
    }

    public String getStringData(int id) {
        return getResources().getString(id);
    }

    /**
     * 保存信息
     */
    public void saveinfo() {
        JSONObject Obj = new JSONObject();
        try {
            // HM is the phone number from the LOGIN preferences, or an empty string when none is
            // stored.
            SharedPreferences spf = SharedpreUtils.getSpf(this, "LOGIN");
            String sjhm = spf.getString("SJHM", "");
            Obj.put("HM", sjhm);
            Obj.put("XLH", xlh);
            // Name and ID number are sent only in the ZJHR "1" case, matching which fields are
            // visible.
            if (ZJHR.equals("1")) {
                Obj.put("SBNC", Cedit_nc.getText().toString());//设备昵称	1
                Obj.put("XM", Cedit_xm.getText().toString());//姓名	1
                Obj.put("SFZ", Cedit_sfz.getText().toString());//身份证	1
                // Android's JSONObject.put removes the key when the value is null, so without a
                // newly cropped photo the request carries no TX.
                Obj.put("TX", txbase);//头像	1
            } else {
                Obj.put("SBNC", Cedit_nc.getText().toString());//设备昵称	1
            }
        } catch (
                JSONException e
                )

        {
            e.printStackTrace();
        }
        Xutils.getInstance().postJson("http://api.service.example:9002/api/Business/Updategzsb", Obj, this, UPDATE_CODE,this);
    }
    public File tempFile;
    @Override
    public void onResponse(JSONObject result, int key) {
        switch (key) {
            case UPDATE_CODE:
                String state = result.optString("state");
                // State "3", and state "0" with a null data field, both show the same server-error
                // text; any other state shows the server's own msg.
                if (state.equals("3")) {//服务器异常
                    SnackbarUtils.getInstance().setonesnackbar(Cedit_sfz, getResources()
                                    .getColor(R.color.cusmucolor),
                            getStringData(R.string.fwqyc),
                            getResources().getColor(R.color.white));
                } else if (state.equals("0")) {
                    //首先判断数据是否为空
                    if (result.isNull("data")) {
                        //提示
                        SnackbarUtils.getInstance().setonesnackbar(Cedit_sfz, getResources()
                                        .getColor(R.color.cusmucolor),
                                getStringData(R.string.fwqyc),
                                getResources().getColor(R.color.white));
                    } else {//对全局变量更新

                        // Every row whose XLH equals xlh gets the edit, so duplicate rows all
                        // change. XM and SFZ are copied even when their fields were hidden, which
                        // carries over whatever was prefilled.
                        for (int i = 0; i < peopleBean.mysblst.size(); i++) {
                            if (peopleBean.mysblst.get(i).getXLH().equals(xlh)) {
                                if (txbase != null) { // without a new photo the row keeps its own
                                    peopleBean.mysblst.get(i).setSB_YH_TX(txbase);
                                }
                                peopleBean.mysblst.get(i).setSBNC(Cedit_nc.getText().toString());
                                peopleBean.mysblst.get(i).setXM(Cedit_xm.getText().toString());
                                peopleBean.mysblst.get(i).setSFZ(Cedit_sfz.getText().toString());
                                // The shared flag changes only when at least one row matched.
                                peopleBean.qj_sf_sx=1;
                            }
                        }
                        // The screen closes after a success reply even if no row matched.
                        finish();


                    }
                } else {
                    SnackbarUtils.getInstance().setonesnackbar(Cedit_sfz, getResources()
                                    .getColor(R.color.cusmucolor),
                            result.optString("msg"),
                            getResources().getColor(R.color.white));
                }
                break;
        }
    }



    /**
     * Opens the two-item photo-source menu; a disabled sb_tx receives no clicks, so this runs only
     * in the ZJHR "1" case.
     */
    @Event(R.id.sb_tx)
    private void onClick(View view) {
        belowmenu();
    }
    /**
     * Request codes for startActivityForResult. Together with PHOTO_REQUEST_CUT they must stay
     * distinct, because onActivityResult switches on them.
     */
    public static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
    public static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    public void belowmenu() {


        BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        List<MenuItem> menuItemList = new ArrayList<>();
        MenuItem menuItem1 = new MenuItem();
        menuItem1.setText(getStringData(R.string.paizhao));
        menuItem1.setStyle(MenuItem.MenuItemStyle.COMMON);
        // Each listener is built with its own fragment and item. The first starts the camera path
        // and the second starts the gallery path.
        menuItem1.setMenuItemOnClickListener(new MenuItemOnClickListener(bottomMenuFragment, menuItem1) {
            @Override
            public void onClickMenuItem(View v, MenuItem menuItem) {
                takePhone();
            }
        });


        MenuItem menuItem2 = new MenuItem();
        menuItem2.setText(getStringData(R.string.csjxcxz));
        menuItem2.setStyle(MenuItem.MenuItemStyle.COMMON);
        menuItem2.setMenuItemOnClickListener(new MenuItemOnClickListener(bottomMenuFragment, menuItem2) {
            @Override
            public void onClickMenuItem(View v, MenuItem menuItem) {
                choosePhone();

            }
        });
        menuItemList.add(menuItem1);
        menuItemList.add(menuItem2);
        bottomMenuFragment.setMenuItems(menuItemList);

        bottomMenuFragment.show(getFragmentManager(), "BottomMenuFragment");
    }


    /**
     * File-based variant: decodes the image and encodes it once at JPEG quality 40, without the
     * size loop of the Bitmap overload. Base64.DEFAULT inserts line breaks into the text.
     */
    public String Bitmap2StrByBase64(File file) {
        Bitmap bit = BitmapFactory.decodeFile(file.getPath());
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 40, bos);//参数100表示不压缩
        byte[] bytes = bos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }
    /**
     * Inverse of the encoders. BitmapFactory returns null when the decoded bytes are not an image.
     */
    public static Bitmap base64ToBitmap(String base64String) {
        byte[] decode = Base64.decode(base64String, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decode, 0, decode.length);
    }

    /**
     * Camera target file and its Uri. imageUri must still be set when the camera returns, because
     * the crop step reads it from here and not from the result intent.
     */
    private File output;
    private Uri imageUri;

    /**
     * The camera path needs both storage and camera permission. If either is missing, both are
     * requested under code 6, and takePhoto then runs from onRequestPermissionsResult.
     */
    public void takePhone() {
        // 申请相机权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                    , Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
        } else {
            takePhoto();
        }
    }

    // 调用系统相册
    public void choosePhone() {
        // The gallery path needs only storage permission, which is requested under code 7.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager
                .PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_STORAGE);
        } else {
            choosePhoto();
        }
    }

    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 6;
    private static final int MY_PERMISSIONS_REQUEST_STORAGE = 7;

    // 调用系统拍照界面
    void takePhoto() {
        // 这个用来存放照片的路径，截取照片的时候就是在这个路径裁剪然后，显示出来。
        File path = new File(Environment.getExternalStorageDirectory(), "qingsong");
        // mkdir creates just this one folder, which is enough because the external storage root
        // already exists.
        if (!path.exists()) {
            path.mkdir();
        }
        // The millisecond timestamp gives each shot its own name.
        output = new File(path, System.currentTimeMillis() + ".jpg");
        try {
            // A leftover file with the same name is deleted, and an empty one is created for the
            // camera to fill.
            if (output.exists()) {
                output.delete();
            }
            output.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The camera writes the full-size photo to this file through EXTRA_OUTPUT, so the result
        // intent carries no image.
        imageUri = Uri.fromFile(output);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    // 从系统相册选择图片
    void choosePhoto() {
        // The chosen image comes back as a content Uri in data.getData().
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PHOTO_REQUEST_CAREMA:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // Sends the photo to a 100 by 100 crop. If starting the crop throws, a
                        // toast is shown instead of crashing.
                        startPhotoZoom(imageUri, 100);
                    } catch (Exception e) {
                        Toast.makeText(this, "程序崩溃", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.i("tag", "失败");
                }
                break;
            case PHOTO_REQUEST_GALLERY:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        Uri uri = data.getData();
                        startPhotoZoom(uri, 100);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("tag", e.getMessage());
                        Toast.makeText(this, "程序崩溃", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Log.i("liang", "失败");
                }
                break;


            case PHOTO_REQUEST_CUT:
                if (resultCode == Activity.RESULT_OK) {
                    // With return-data set, the cropped bitmap arrives in the extras under "data".
                    // It goes through the compression loop and is decoded back for display, so the
                    // preview shows the same JPEG that will be uploaded.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Log.i("ceshi", "setPicToView: extras.getParcelable" + extras.getParcelable("data"));
                        Bitmap photo = extras.getParcelable("data");
                        if (photo != null) {
                            txbase = Bitmap2StrByBase64(photo);
                            Bitmap bitmap = base64ToBitmap(txbase);
                            imageUtil.getInstance().glidetoimagewithBitmap(this, sb_tx, getResources(), true, bitmap);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults follows the order requested in takePhone, with index 0 for storage and
        // index 1 for camera, and both must be granted. A denial simply ends the flow with nothing
        // started.
        if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA && grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        }
        if (requestCode == MY_PERMISSIONS_REQUEST_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            choosePhoto();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Encodes at JPEG quality 50 first. While the byte count integer-divided by 2012 exceeds 200,
     * which means 404,412 bytes or more since 201 times 2012 is 404,412, it re-encodes at 50, 40,
     * 30, 20, 10 and then 0. The loop stops at the first result under the bound, or after quality
     * 0 when wh drops to -10.
     */
    public String Bitmap2StrByBase64(Bitmap bit) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 50, bos);//参数100表示不压缩
        long longtime = System.currentTimeMillis();
        int wh = 50;//需要极限压缩
        while (true) {
            // A 100 by 100 crop encodes far below the bound, so for crops from this screen the
            // loop exits on its first check.
            if (bos.toByteArray().length / 2012 > 200) {
                bos.reset();
                bit.compress(Bitmap.CompressFormat.JPEG, wh, bos);
                wh -= 10;
                Log.e("bos==========", bos.toByteArray().length + "");
                if (wh < 0) {//判断是否需要压缩到极致，可自行设置

                    break;
                } else {
                    continue;
                }
            } else {
                break;
            }
        }
        byte[] bytes = bos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    private static final int PHOTO_REQUEST_CUT = 8;

    /**
     * Asks the system crop activity for a 1:1 region scaled to size by size pixels and returned
     * inline as a bitmap. The result comes back under PHOTO_REQUEST_CUT.
     */
    private void startPhotoZoom(Uri uri, int size) {
        Log.i("ceshi", "裁剪");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.putExtra("crop", "true");
        Log.i("ceshi", "startPhotoZoom: uri==" + uri);

        // aspectX aspectY 是宽高的比例
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }
}
