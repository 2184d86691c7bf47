/*
 * Adds or edits a phone-book entry (name, number and Base64 avatar) and posts it as JSON through
 * Xutils. On a state of "0", onResponse closes the screen after about one second. The avatar comes
 * from a camera shot or a gallery pick. Both go through the system crop intent at 132×132, and the
 * cropped bitmap is JPEG-compressed and Base64-encoded into txbase, the same field later sent as
 * TX. The name and number can instead be filled from a contact picked in the device address book.
 * A runtime permission check guards each of these paths, and onRequestPermissionsResult resumes
 * the matching action once the permissions are granted.
 */
package tech.fm.com.qingsong.about;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import tech.fm.com.qingsong.UI.bottompopfragmentmenu.BottomMenuFragment;
import tech.fm.com.qingsong.UI.bottompopfragmentmenu.MenuItem;
import tech.fm.com.qingsong.UI.bottompopfragmentmenu.MenuItemOnClickListener;
import tech.fm.com.qingsong.utils.SharedpreUtils;
import tech.fm.com.qingsong.utils.SnackbarUtils;
import tech.fm.com.qingsong.utils.StringUtils;
import tech.fm.com.qingsong.utils.Xutils;
import tech.fm.com.qingsong.utils.imageUtil;

/**
 * 添加电话本
 */
@ContentView(R.layout.activity_adddhb)
public class adddhbActivity extends ActivityDirector implements Xutils.XCallBack{
    /*标识码*/
    public static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
    public static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    /**
     * Request codes that route the callbacks. SZ_CODE is the key checked in onResponse.
     * PHOTO_REQUEST_CAREMA, PHOTO_REQUEST_GALLERY, DHB_SELECT and CROP_CALL_PHONE2 pick the branch
     * in onActivityResult. MY_PERMISSIONS_REQUEST_CALL_PHONE, MY_PERMISSIONS_REQUEST_CALL_PHONE2
     * and READ_PHONE2 pick the branch in onRequestPermissionsResult.
     */
    private final int SZ_CODE = 10;
    private static final int DHB_SELECT = 9;
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 6;
    private static final int READ_PHONE2 = 12;
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE2 = 7;
    private static final int DATACOMEBACK = 8;
    private static final int CROP_CALL_PHONE2 = 11 ;
    String sf_zjhr,xlh,Id;
    String xm;
    String hm;
    /**
     * Holds the Base64 JPEG avatar. It is set from the "tx" extra when editing, or from a crop
     * result, and savedhb sends it as TX; it stays null if neither happens.
     */
    String txbase;                 //图像
    String bsid,dhxh;              //便识id
    /**
     * Read from the "type" int extra, which defaults to -1 when absent. Any other value makes
     * onCreate load an existing entry, and savedhb adds ID and DHXH whenever type is not 0.
     */
    int type;
    public File tempFile;
    @ViewInject(R.id.dhb_tx)
    ImageView dhb_tx;
    @ViewInject(R.id.edt_xm)
    EditText edt_xm;
    @ViewInject(R.id.edt_hm)
    EditText edt_hm;
    @ViewInject(R.id.add_hm)
    Button add_hm;
    @ViewInject(R.id.sjdhb)
    ImageView sjdhb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("添加", R.drawable.back, -1);
        Intent intent = getIntent();
        sf_zjhr =intent.getStringExtra("sf_zjhr");
        xlh  = intent.getStringExtra("xlh");
        type = intent.getIntExtra("type",-1);
        // Any type other than -1 means an existing entry is being edited, so its id, name, number,
        // avatar and dhxh are taken from the intent and shown.
        if(type!=-1){
            bsid= intent.getStringExtra("id");
            xm = intent.getStringExtra("xm");
            hm=intent.getStringExtra("hm");
            txbase =intent.getStringExtra("tx");
            dhxh = intent.getStringExtra("dhxh");
            // The avatar is decoded and shown only when a non-empty Base64 string was passed in.
            if(!StringUtils.StrisNullorEmpty(txbase)){
                Bitmap bitmap =base64ToBitmap(txbase);
                imageUtil.getInstance().glidetoimagewithBitmap(this,dhb_tx,getResources(),true,bitmap);
            }
            edt_xm.setText(xm);
            edt_hm.setText(hm);
        }

    }

    /**
     * 提交电话本条目
     */
    public void savedhb(){
        JSONObject submitObj = new JSONObject();
        SharedpreUtils.getSpf(this, "LOGIN").getString("SJHM", "");
        try {
            submitObj.put("XLH",xlh);
            // When type is -1, bsid and dhxh were never read and are null; org.json's put with a
            // null value leaves the key out, so ID and DHXH are sent only when they hold values.
            if(type!=0){
                submitObj.put("ID",bsid);
                submitObj.put("DHXH",dhxh);
            }
            submitObj.put("HM",edt_hm.getText().toString());
            submitObj.put("XM",edt_xm.getText().toString());
            // If no new photo was cropped, this is the avatar that came in with the "tx" extra, or
            // null.
            submitObj.put("TX",txbase);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Xutils.getInstance().postJson("http://www.service-host.example:9002/api/Business/EditDHB",submitObj,this,SZ_CODE,this);
    }

    @Override
    public void onResponse(JSONObject result, int key) {
        Log.i("BASE64====","result:" +result);
        result.optString("data");
        switch (key) {
            case SZ_CODE:
                String state= result.optString("state");
                // State "3" shows the fwqyc message and "0" counts as success. Any other state
                // shows the server's own msg text.
                if(state.equals("3")){
                    SnackbarUtils.getInstance().setonesnackbar(dhb_tx,getResources().getColor(R.color.cusmucolor), getStringData(R.string.fwqyc), getResources().getColor(R.color.white));
                } else if(state.equals("0")){
                    // Finishing waits about one second on a separate thread, which leaves the
                    // screen visible briefly before it closes.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            adddhbActivity.this.finish();
                        }
                    }).start();
                }else{
                    SnackbarUtils.getInstance().setonesnackbar(dhb_tx,getResources().getColor(R.color.cusmucolor),result.optString("msg"), getResources().getColor(R.color.white));
                }
                break;
        }
    }
    @Event({R.id.dhb_tx,R.id.add_hm,R.id.sjdhb})
    private void onClick(View view){
        if(!isNetWorkConnected){
            SnackbarUtils.getInstance().setonesnackbar(dhb_tx,getResources().getColor(R.color.cusmucolor), getStringData(R.string.network_no_ag), getResources().getColor(R.color.white));
        }else {
            switch(view.getId()){
                case R.id.dhb_tx:
                    belowmenu();
                    break;
                case R.id.add_hm:
                    savedhb();
                    break;
                case R.id.sjdhb:
                    // A contact is picked only when both READ_CONTACTS and DISABLE_KEYGUARD are
                    // granted. Otherwise both are requested under READ_PHONE2, and the pick starts
                    // again from onRequestPermissionsResult.
                    if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)== PackageManager.PERMISSION_GRANTED&&
                            ContextCompat.checkSelfPermission(this, Manifest.permission.DISABLE_KEYGUARD)== PackageManager.PERMISSION_GRANTED){

                            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),DHB_SELECT);

                            }
                    else{
                        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.DISABLE_KEYGUARD,Manifest.permission.READ_CONTACTS},READ_PHONE2);
                    }
                    break;
                default:
                    break;
            }
        }
    }
    public String getStringData(int tag){
        return getResources().getString(tag);
    }

    //    选择相机跳转方法
    public void belowmenu(){
        // Builds a two-item bottom menu: the first item calls takePhone for the camera and the
        // second calls choosePhone for the gallery.
        final BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        List<MenuItem> menuItemList = new ArrayList<MenuItem>();
        final MenuItem menuItem1 = new MenuItem();
        menuItem1.setText(getStringData(R.string.paizhao));
        menuItem1.setStyle(MenuItem.MenuItemStyle.COMMON);
        menuItem1.setMenuItemOnClickListener(new MenuItemOnClickListener(bottomMenuFragment, menuItem1) {
            @Override
            public void onClickMenuItem(View v, MenuItem menuItem) {
                takePhone();
            }
        });
        final MenuItem menuItem2 = new MenuItem();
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

    public void takePhone(){
        // The camera path needs both WRITE_EXTERNAL_STORAGE and CAMERA. If either is missing, both
        // are requested and takePhoto runs only once onRequestPermissionsResult sees both granted.
        if(ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED
                &&ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED){
            takePhoto();
        }else{
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA},MY_PERMISSIONS_REQUEST_CALL_PHONE);
        }
    }
    public void choosePhone(){
        // The gallery path needs only storage permission; when it is granted, choosePhoto runs at
        // once.
        if(ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},MY_PERMISSIONS_REQUEST_CALL_PHONE2);
        }else{
            choosePhoto();
        }
    }
    /**
     * imageUri keeps the camera output file's Uri from takePhoto until the PHOTO_REQUEST_CAREMA
     * result, where it is handed to the crop intent.
     */
    private Uri imageUri;
    private File output;
    void takePhoto() {
        // Photos go into a qingsong folder at the root of external storage, one new file per shot
        // named after System.currentTimeMillis().
        File outputImage = new File(Environment.getExternalStorageDirectory(), "qingsong");
        //判断文件夹是否存在, 不存在就创建一个
        if (!outputImage.exists()) {
            outputImage.mkdir();
        }

        //在该文件夹中以当前时间命名图片文件
        output = new File(outputImage, System.currentTimeMillis() + ".jpg");
        //删除上一次存在的文件
        try {
            if (output.exists()) {
                output.delete();
            }
            //创建本次文件
            output.createNewFile();

        } catch (Exception e) {
            e.printStackTrace();
        }
        //把文件地址转换成Uri格式
        imageUri = Uri.fromFile(output);

        //激活相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //设置图片保存位置
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        // The camera writes the picture into imageUri through EXTRA_OUTPUT, so the result branch
        // uses the stored imageUri rather than the returned intent.
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }
    void choosePhoto() {

        // The picked image's Uri comes back as data.getData() in the PHOTO_REQUEST_GALLERY branch.
        Intent intent = new Intent(Intent.ACTION_PICK);
        // 类型设定为图片
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);

    }

    /**
     * 拍照回调函数
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PHOTO_REQUEST_CAREMA:
                if(resultCode == RESULT_OK){

                    try{
                        // Both photo sources call startPhotoZoom with size 132, so the avatar is
                        // always a 132×132 square crop.
                        startPhotoZoom(imageUri,132);

                    }catch (Exception e){
                        Toast.makeText(this, "程序崩溃", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Log.i("tag", "失败");
                }
                break;
            case PHOTO_REQUEST_GALLERY:
                if (resultCode == RESULT_OK){

                    try{
                        Uri imageUri=data.getData();
                        startPhotoZoom(imageUri,132);
                    }catch (Exception e){
                        e.printStackTrace();
                        Log.d("tag",e.getMessage());
                        Toast.makeText(this, "程序崩溃", Toast.LENGTH_SHORT).show();
                    }

                }else {
                    Log.i("liang", "失败");
                }
                break;
            case DHB_SELECT:    //选择电话本返回码
                if (resultCode== RESULT_OK){
                    ContentResolver contentResolver = getContentResolver();
                    //所选联系人的uri
                    Uri contactData = data.getData();
                    // The chosen contact's _ID is taken from the first row of its query result and
                    // then used to look up that contact's phone rows.
                    @SuppressLint("Recycle") Cursor cursor = this.managedQuery(contactData, null, null, null, null);
                    cursor.moveToFirst();

                    //按联系人id查询其电话号码
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    @SuppressLint("Recycle") Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);

                    // Every phone row overwrites both fields, so the last number returned wins,
                    // with its spaces removed: "12 34 56" becomes "123456".
                    while (phone.moveToNext()) {
                        String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        String username = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        edt_xm.setText(username);
                        edt_hm.setText(usernumber.replaceAll(" ",""));

                    }
                }
                break;
            case CROP_CALL_PHONE2:
                if(resultCode==RESULT_OK){
                    // The crop intent asked for return-data, so the cropped bitmap comes back as
                    // the "data" parcelable. It is encoded into txbase, and the image shown is
                    // decoded back from that same string.
                    Bundle extras = data.getExtras();
                    if(extras!=null){
                        Log.i("ceshi","setPicToView: extras.getParcelable"+String.valueOf(extras.getParcelable("data")));
                        Bitmap photo=extras.getParcelable("data");
                        if(photo!=null){
                            txbase =Bitmap2StrByBase64(photo);
                            Bitmap bitmap = base64ToBitmap(txbase);
                            imageUtil.getInstance().glidetoimagewithBitmap(this,dhb_tx,getResources(),true,bitmap);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 授权回调函数
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each branch resumes the action that asked for the permissions. The camera and gallery
        // branches need every requested permission granted, while the contacts branch checks only
        // grantResults[1], which is READ_CONTACTS in the order used at the sjdhb tap.
        if(requestCode ==MY_PERMISSIONS_REQUEST_CALL_PHONE&&grantResults.length==2&&grantResults[0]==PackageManager.PERMISSION_GRANTED&&grantResults[1]==PackageManager.PERMISSION_GRANTED){
            takePhoto();
        }
        if(requestCode ==MY_PERMISSIONS_REQUEST_CALL_PHONE2&&grantResults.length==1&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
            choosePhoto();
        }
        if(requestCode == READ_PHONE2&&grantResults.length==2&&grantResults[1]==PackageManager.PERMISSION_GRANTED){
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),DHB_SELECT);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 转成base64
     */
    public String Bitmap2StrByBase64(Bitmap bit){
        ByteArrayOutputStream bos=new ByteArrayOutputStream();
        // The first pass compresses at quality 50. While the size divided by 2012 (integer
        // division) is over 200, meaning 404,412 bytes or more, the loop recompresses at 50, 40,
        // 30, 20, 10 and 0, stopping early as soon as the size fits.
        bit.compress(Bitmap.CompressFormat.JPEG, 50, bos);//以质量50压缩
        int options = 50;System.currentTimeMillis();
        while(bos.toByteArray().length / 2012 > 200) {
            bos.reset();//重置baos即清空baos千万不能忘呀
            bit.compress(Bitmap.CompressFormat.JPEG, options, bos);//按当前质量重新压缩
            options -= 10;
            Log.e("bos==========", bos.toByteArray().length+"");
            if(options<0) {// assure options cannot below zero,otherwise will throw exception
                break;
            }
        }
        byte[] bytes=bos.toByteArray();
        // Base64.DEFAULT adds line breaks to the output, and base64ToBitmap decodes it with the
        // same flag.
        return Base64.encodeToString(bytes,Base64.DEFAULT);
    }
    //裁剪图片
    private void startPhotoZoom(Uri uri, int size) {
        Log.i("ceshi", "裁剪");
        // Asks the system crop action for a 1:1 area scaled to size×size. return-data asks for the
        // bitmap itself in the result instead of a file, and the result arrives under
        // CROP_CALL_PHONE2.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.putExtra("crop", "true");

        Log.i("ceshi", "startPhotoZoom: uri==" + uri);
        intent.setDataAndType(uri, "image/*");


        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);


        startActivityForResult(intent, CROP_CALL_PHONE2);
    }
    /**
     * 将base64的数据转换成Bitmap
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        // First decodes the Base64 text, then the image bytes; BitmapFactory.decodeByteArray
        // returns null when the bytes are not an image it can decode.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
