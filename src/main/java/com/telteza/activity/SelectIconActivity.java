/*
 * Lets the user change the profile picture and nickname kept in the shared UserConfig, then send
 * them to the server. A picture comes from the gallery or the camera and goes to the system crop
 * screen as a 180x180 square. The cropped bitmap is saved to a temp file, and that file's path
 * goes into config.user_icon_l. The nickname comes back from SelectNameActivity. Pressing finish
 * either uploads through UploadUtil, whose callbacks post to the handler, or sends the nickname
 * alone through AppActionImpl; each success path ends in message 888, which saves config, sets
 * result 2 and closes.
 */
package com.telteza.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telteza.R;
import com.telteza.custom.CircleImageView;
import com.telteza.entity.Configure;
import com.telteza.entity.UserConfig;
import com.telteza.net.AppActionImpl;
import com.telteza.tools.AsyncBitmapLoader;
import com.telteza.tools.MD5;
import com.telteza.tools.TUtils;
import com.telteza.tools.UploadUtil;
import com.telteza.ui.MMAlert;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectIconActivity extends BaseActivity implements View.OnClickListener,UploadUtil.OnUploadProcessListener {

	private AsyncBitmapLoader bitmaploader; 
	/**
	 * Holds this activity so anonymous callbacks can use it as the Context, where this would mean
	 * the inner class.
	 */
	private SelectIconActivity instance;
	private UserConfig config;
	private RelativeLayout rel_icon,rel_name;
	private TextView back_btn,finish,tx_nickname,tx_tel;
	private CircleImageView img_circle;
	

	@Override
	public void initViews(Bundle savedInstanceState) {
		instance=this;
		config=UserConfig.instance();
		// Reload the stored user values into the shared config, because loadData reads phone,
		// nickname and icon from it.
		config.getUserConfig(instance);
		bitmaploader=new AsyncBitmapLoader();

		setContentView(R.layout.selceticon);
	}

	@Override
	public void loadData() {
		finish=(TextView) findViewById(R.id.finish);
		finish.setOnClickListener(this);
		back_btn=(TextView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		rel_icon=(RelativeLayout) findViewById(R.id.rel_icon);
		rel_icon.setOnClickListener(this);
		rel_name=(RelativeLayout) findViewById(R.id.rel_name);
		rel_name.setOnClickListener(this);
		img_circle=(CircleImageView) findViewById(R.id.img_circle);
		tx_tel=(TextView) findViewById(R.id.tx_tel);
		tx_nickname=(TextView) findViewById(R.id.tx_nickname);
		tx_tel.setText(config.phone);
		// A nickname that is null, empty or the literal text "null" counts as unset, and the
		// placeholder is shown instead.
		if(config.nickname_l!=null&&!TextUtils.isEmpty(config.nickname_l)&&!config.nickname_l.equals("null")){
			tx_nickname.setText(config.nickname_l);
		}else{
			tx_nickname.setText("未设置");
		}

		// Only a stored icon value longer than five characters is loaded; a shorter value leaves
		// the layout's default image.
		if(config.user_icon_l!=null&&config.user_icon_l.length()>5){
			bitmaploader.loadBitmap("", getApplicationContext(), img_circle, config.user_icon_l,
					new AsyncBitmapLoader.ImageCallBack() {
				@Override
				public void imageLoad(ImageView imageView, Bitmap bitmap) {
					// A failed load gives no bitmap, so the default image stays.
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});
		}
	}

	/**
	 * Being a field, the Handler is bound to the thread that builds the activity, and upload
	 * callbacks reach the UI through it. Message 2 is UPLOAD_FILE_DONE carrying the server's JSON
	 * text, 888 is the shared save-and-close step, and progress messages 4 and 5 fall to default
	 * and are ignored.
	 */
	public Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2:
				String re=(String) msg.obj;
				try {
					JSONObject jo = new JSONObject(re);
					// The reply must hold both code and msg; a missing key or non-JSON text lands
					// in the catch, shows the failure toast and never sends 888, so the screen
					// stays open.
					int code=jo.getInt("code");
					String err=jo.getString("msg");
					if(code==1){
						Toast.makeText(getApplicationContext(), "上传成功", Toast.LENGTH_SHORT).show();

					}else{
						Toast.makeText(getApplicationContext(), err, Toast.LENGTH_SHORT).show();

					}
					// Any reply that parses closes the screen 200 ms later, whether the code was 1
					// or not.
					handler.sendEmptyMessageDelayed(888, 200);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case 888:
				// Persist the edited config, then hand result code 2 to the caller that started
				// this screen for a result.
				config.saveUserConfig(instance);
				setResult(2);
				finish();
				break;

			default:
				break;
			}
		};
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.finish:
			// Neither icon nor nickname is set (empty or "null"), so there is nothing to send;
			// just save and close.
			if((TextUtils.isEmpty(config.user_icon_l)||config.user_icon_l.equals("null"))&&(TextUtils.isEmpty(config.nickname_l)||config.nickname_l.equals("null"))){
				handler.sendEmptyMessageDelayed(888, 200);
			}else if(!TextUtils.isEmpty(config.user_icon_l)&&!config.user_icon_l.equals("null")&&!TextUtils.isEmpty(config.nickname_l)&&!config.nickname_l.equals("null")){
				// Both are set: one upload carries the picture file and the nickname together.
				toUploadFile();
			}else if(
					(!TextUtils.isEmpty(config.user_icon_l)&&!config.user_icon_l.equals("null")&&TextUtils.isEmpty(config.nickname_l))
					||config.nickname_l.equals("null")){
				// Reached when an icon is set but the nickname is empty, or when the nickname is
				// the text "null"; the nickname field is copied in before uploading.
				config.nickname_l=config.nickname;
				toUploadFile();
			}else if(
					!TextUtils.isEmpty(config.user_icon_l)&&(!config.user_icon_l.equals("null")||TextUtils.isEmpty(config.nickname_l))
							&&config.nickname_l.equals("null")){
			}else {
				// The remaining case is a usable nickname with no usable icon, for example icon
				// "null" and nickname "Tom", so only the nickname is sent.
				LoadHttp(getApplicationContext(),config.nickname_l);
			}
			break;
		case R.id.rel_icon:
			selectImg();
			break;
		case R.id.rel_name:	
			Intent in=new Intent(instance, SelectNameActivity.class);
			// Request code 5 is matched in onActivityResult, which reads the chosen nickname from
			// the "data" extra.
			startActivityForResult(in, 5);
			break;
		}
	}

	/**
	 * Sends only the nickname, with no file, through AppActionImpl.UploadFile. The config keeps
	 * the new nickname only after a code 1 reply, which also schedules the save-and-close step;
	 * any other code shows the server's msg and leaves the screen open.
	 */
	private void LoadHttp(Context context,final String nickname_l) {
		AppActionImpl app = new AppActionImpl(context);
		app.UploadFile(nickname_l,null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					int code = response.getInt("code");
					if (code == 1) {
						config.nickname_l=nickname_l;
						handler.sendEmptyMessageDelayed(888, 200);
					}else{
						Toast.makeText(getApplicationContext(), response.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network or Volley failure only shows a toast; the screen stays open.
				Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void toUploadFile() {
		String name = "";
		// A null value or the text "null" is sent as an empty nickname or an empty file path.
		if(config.nickname_l!=null&&!config.nickname_l.equals("null")){
			name=config.nickname_l;
		}
		String filePath = "";
		if(config.user_icon_l!=null&&!config.user_icon_l.equals("null")){
			filePath = config.user_icon_l;
		} 
		UploadUtil uploadUtil = UploadUtil.getInstance(); 
		// Register this activity so onUploadDone and the progress callbacks come back here and are
		// relayed to the handler.
		uploadUtil.setOnUploadProcessListener(this); 
		Map<String, String> params = new HashMap<String, String>(); 
		params.put("phone", config.phone);
		params.put("agent_id", Configure.agent_id);
		// The sign value is the MD5 of "uploadUserInfo" followed by phone, Configure.sign_key and
		// Configure.agent_id, in that order; changing any part or the order changes the signature.
		params.put("sign", MD5.toMD5("uploadUserInfo" + config.phone + Configure.sign_key
				+ Configure.agent_id));
		params.put("nickname", name); 
		// The file is sent under the name usericon, with the map as extra parameters; the reply
		// arrives later through onUploadDone.
		uploadUtil.uploadFile(filePath, "usericon", "https://upload.example/api/Fx/uploadUserInfo", params); 
	}

	private void selectImg(){
		// Index 0 of the camer_item options opens the gallery and index 1 opens the camera; any
		// other index does nothing.
		MMAlert.showAlert(instance, "", getResources().getStringArray(R.array.camer_item), null, new MMAlert.OnAlertSelectId() {
			@Override
			public void onClick(int whichButton) {
				switch (whichButton) {
				case 0: //相册
					getImageFromGallery();
					break;
				case 1: //拍照
					getImageFromCamera();
					break;	
				}
			}
		});
	}
	/*
	 * 拍照
	 */
	protected void getImageFromCamera() {
		Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
		// The camera writes the full picture to header.jpg under the data folder of external
		// storage; doChoose reads that same path when the camera returns no data URI.
		File out=new File(Environment.getExternalStorageDirectory()+"/data/", FILE_NAME);
		Uri uri=Uri.fromFile(out);
		getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(getImageByCamera, GETICON_CAMERA);
	}

	/*
	 * 相册
	 */
	protected void getImageFromGallery() {
		Intent getImage = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		getImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(getImage, GETICON_LOCAL);
	}

	private static final String FILE_NAME = "header.jpg"; 
	private static final int GETICON_CAMERA=1;//拍照
	private static final int GETICON_LOCAL=3;//选择本地照片
	private static final int CUT_PIC=4;//剪切照片呢
	private static final int GETNAME=2;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results from any request are ignored; only RESULT_OK is dispatched.
		if (resultCode == RESULT_OK)
			switch (requestCode) {
			case GETICON_CAMERA://相机
				doChoose(false,data);
				break;
			case GETICON_LOCAL://本地图片
				doChoose(true,data);
				break;
			case CUT_PIC:
				if (resultCode == RESULT_OK) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						img_circle.setImageBitmap(null);
						Bitmap mBitmap = null;
						if(mBitmap!=null&&!mBitmap.isRecycled()){
							mBitmap.recycle();
						}
						// The crop screen returns the bitmap itself in the data extra, because
						// startPhotoZoom asks for return-data.
						mBitmap = extras.getParcelable("data");
						img_circle.setImageBitmap(mBitmap);
						// Remove the camera's raw picture once the cropped copy is in hand.
						File file = new File(Environment.getExternalStorageDirectory() + "/data/"+FILE_NAME);
						if (file != null && file.exists()) {
							file.delete();
						}
						// The saved file's path becomes user_icon_l, which toUploadFile later
						// sends as the file to upload.
						config.user_icon_l =TUtils.saveTempBitmap(mBitmap,FILE_NAME);
					}
				}
				break;
			case 5:
				// Answer from SelectNameActivity; an empty answer only resets the label and leaves
				// the stored nickname as it was.
				String str = data.getStringExtra("data");
				if(TextUtils.isEmpty(str)){
					tx_nickname.setText("未设置"); 
				}else{
					tx_nickname.setText(str);
					config.nickname_l=str;
				}
				break;
			default:
				break;
			}
		// Every result is passed on here, including non-OK ones.
		super.onActivityResult(requestCode, resultCode, data);
	}



	/**
	 * A gallery pick is handled directly from its URI. A camera result with a data URI is treated
	 * the same way; without one, the header.jpg file written through EXTRA_OUTPUT is cropped
	 * instead.
	 */
	private void doChoose(boolean isGallery, Intent data) {
		//从图库
		if (isGallery) { 
			originalImage(data);
		} else {   
			if (data != null && data.getData() != null) { //直接取得原始图像
				originalImage(data);
			}else {
				String path = Environment.getExternalStorageDirectory()+"/data/"+FILE_NAME;
				// The extension is taken from the first dot in the whole path, and it must pass
				// TUtils.isPic before the crop screen opens.
				String expandname = path.substring(path.indexOf("."), path .length());
				if(TUtils.isPic(expandname)){
					startPhotoZoom(Uri.fromFile(new File(path)));
				}
			}
		}
	}

	/**根据URI取得原始图像*/
	private void originalImage(Intent data) {
		// A URI with an authority, such as a content URI, is resolved to a file path through
		// MediaStore's DATA column; one without an authority is read as a plain path. Either way
		// the picture is cropped only if its extension passes TUtils.isPic, e.g. "/sdcard/a.png"
		// gives ".png".
		Uri uri = data.getData();
		if(!TextUtils.isEmpty(uri.getAuthority())){
			//查询选择图片  
			Cursor cursor = getContentResolver().query(  
					uri,  
					new String[] { MediaStore.Images.Media.DATA },  
					null,   
					null,   
					null);   
			//返回 没找到选择图片  
			if (null == cursor) {  
				return;  
			}  
			//光标移动至开头 获取图片路径  
			cursor.moveToFirst();   
			String path= cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));   
			cursor.close();  
			String exname = path == null ? null : path.substring(path.lastIndexOf("."), path .length());
			// When the provider gives no path, the URI still goes to the crop screen and the
			// extension check is skipped.
			if(path == null || TUtils.isPic(exname)){
				startPhotoZoom(data.getData());
			}
		}else{
			String path = uri.getPath(); 
			String exname = path.substring(path.lastIndexOf("."), path.length());
			if(TUtils.isPic(exname)){
				startPhotoZoom(uri);
			}
		}
	}

	/**
	 * Asks the system crop screen for a 1:1 crop scaled to 180x180, returned as a bitmap in the
	 * result extras and handled under CUT_PIC.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");  
		intent.putExtra("crop", "true");  
		intent.putExtra("aspectX", 1);  
		intent.putExtra("aspectY", 1);  
		intent.putExtra("outputX", 180);  
		intent.putExtra("outputY", 180);  
		intent.putExtra("return-data", true);  
		startActivityForResult(intent, CUT_PIC); 
	}

	/**
	 * UPLOAD_FILE_DONE equals the handler's case 2; the two progress codes have no case there and
	 * are dropped.
	 */
	protected static final int UPLOAD_FILE_DONE = 2;
	private static final int UPLOAD_INIT_PROCESS = 4;
	private static final int UPLOAD_IN_PROCESS = 5;// 正在上传中
	@Override
	public void onUploadDone(int responseCode, String message) {
		// Message.obtain reuses pooled messages; the server's reply text rides in obj for the
		// handler to parse.
		Message msg = Message.obtain(); 
		msg.what = UPLOAD_FILE_DONE; 
		msg.arg1 = responseCode;
		msg.obj = message;
		handler.sendMessage(msg); 
	}

	@Override
	public void onUploadProcess(int uploadSize) {
		Message msg = Message.obtain(); 
		msg.what = UPLOAD_IN_PROCESS; 
		msg.arg1 = uploadSize;
		handler.sendMessage(msg); 
	}

	@Override
	public void initUpload(int fileSize) { 
		// The total file size rides in arg1, but the handler has no case for code 4.
		Message msg = Message.obtain(); 
		msg.what = UPLOAD_INIT_PROCESS; 
		msg.arg1 = fileSize;
		handler.sendMessage(msg); 
	}

}
