/*
 * Shows the app's main menu, where each button either opens another screen or runs an action. The
 * login button starts login when MyApp.userInfo is null and logs out otherwise. The avatar is
 * loaded, downsampled, from a fixed file on external storage. Tapping the avatar while logged in
 * offers a gallery pick or a camera capture, and both lead through onActivityResult into a crop
 * request whose bitmap is written back to that same file. The static helpers start activities with
 * the same request codes that onActivityResult switches on, so the two sides must stay matched.
 */
package com.quadenix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadenix.app.MyApp;
import com.quadenix.dslr.R;
import com.quadenix.utils.CommonConfig;
import com.quadenix.utils.ImageDownloader;
import com.quadenix.utils.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MenuActivity extends Activity implements View.OnClickListener {
	private Button btn_shopinfo;
	private Button btn_yuyue;
	private Button btn_personinfo;
	private Button btn_location;
	private Button btn_coupon;
	private Button btn_technician;
	private Button btn_quickorder;
	private Button btn_invite_friends;
	private Button btn_order_tech;
	private Button btn_shop_cart;
	private Button btn_vip;
	private Button btn_hotline;
	private Button btn_feedback;
	private Button btn_help;
	private Button btn_update;
	private Button btn_login;
	private ImageView headImage;

	private TextView ac;
	private TextView level;

	/**
	 * Reused by several click cases; it only holds the most recently built intent and carries
	 * nothing between clicks.
	 */
	private Intent intent;
	
	/**
	 * Gallery pick and camera capture each lead into a crop started with
	 * ACCOUNT_PICTURE_CROP_REQUEST_CODE; onActivityResult tells the three replies apart only by
	 * these values.
	 */
	public static final int ACCOUNT_PICTURE_CROP_REQUEST_CODE = 12007;
	public static final int ACCOUNT_CAPTURE_PICTURE_REQUEST_CODE = 12008;
	public static final int ACCOUNT_PICTURE_REQUEST_CODE = 12009;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_menu);
		
		initComponent();

	}

	/**
	 * Refreshes the header each time the screen comes back to the front, so a login in
	 * LoginActivity or an edit that replaced MyApp.userInfo shows without recreating the activity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		level.setText(CommonConfig.DEFAULT_SHOPNAME);
		// A null MyApp.userInfo is the logged-out state here; the login button's label and its
		// click handling both depend on it.
		if (MyApp.userInfo == null) {
			ac.setText("当前状态:未登录");
			btn_login.setText("登录/注册");
		} else {
			ac.setText(MyApp.userInfo.getUsername());
			btn_login.setText("登出");
		}
	}

	/**
	 * 初始化组件
	 */
	private void initComponent() {
		// Lookups must follow setContentView in onCreate; an id absent from ui_menu would give
		// null and fail at setOnClickListener below.
		btn_shopinfo = (Button) findViewById(R.id.btn_shopinfo);
		btn_yuyue = (Button) findViewById(R.id.btn_yuyue);
		btn_personinfo = (Button) findViewById(R.id.btn_personinfo);
		btn_location = (Button) findViewById(R.id.btn_location);
		btn_coupon = (Button) findViewById(R.id.btn_coupon);
		btn_technician = (Button) findViewById(R.id.btn_technician);
		btn_quickorder = (Button) findViewById(R.id.btn_quickorder);
		btn_invite_friends = (Button) findViewById(R.id.btn_invite_friends);
		btn_order_tech = (Button) findViewById(R.id.btn_order_tech);
		btn_shop_cart = (Button) findViewById(R.id.btn_shop_cart);
		btn_vip = (Button) findViewById(R.id.btn_vip);
		btn_hotline = (Button) findViewById(R.id.btn_hotline);
		btn_feedback = (Button) findViewById(R.id.btn_feedback);
		btn_help = (Button) findViewById(R.id.btn_help);
		btn_update = (Button) findViewById(R.id.btn_update);
		btn_login = (Button) findViewById(R.id.menu_login);
		ac = (TextView) findViewById(R.id.menu_userinfo);
		level = (TextView) findViewById(R.id.menu_user_type);

		// Every listener is this activity, so onClick dispatches on the view id.
		btn_shopinfo.setOnClickListener(this);
		btn_yuyue.setOnClickListener(this);
		btn_personinfo.setOnClickListener(this);
		btn_location.setOnClickListener(this);
		btn_coupon.setOnClickListener(this);
		btn_technician.setOnClickListener(this);
		btn_quickorder.setOnClickListener(this);
		btn_invite_friends.setOnClickListener(this);
		btn_order_tech.setOnClickListener(this);
		btn_shop_cart.setOnClickListener(this);
		btn_vip.setOnClickListener(this);
		btn_hotline.setOnClickListener(this);
		btn_feedback.setOnClickListener(this);
		btn_help.setOnClickListener(this);
		btn_update.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		headImage = (ImageView) findViewById(R.id.menu_user_pic);
		headImage.setOnClickListener(this);
		// 用户头像
		Bitmap BMImage = getAvatarFromPath(this);
		// getAvatarFromPath yields null when the avatar file is absent or cannot be decoded, and
		// the default head drawable is shown instead.
		if (BMImage != null) {
			headImage.setImageBitmap(BMImage);
		} else {
			Drawable drawable = getResources().getDrawable(R.drawable.ic_person_head);
			headImage.setImageDrawable(drawable);
		}

		ImageDownloader.getInstance().download("null", headImage, getResources().getDrawable(R.drawable.ic_person_head));
	}

	@Override
	public void onClick(View v) {
		// Ids with no case fall to default and do nothing.
		switch (v.getId()) {
		case R.id.btn_shopinfo:// 商店信息
			intent = new Intent(MenuActivity.this, ShopInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_yuyue:// 预约记录
			Tools.getTools().intentActivity(this, ReservationRecordActivity.class, getResources().getString(R.string.action_MyReservation));
			break;
		case R.id.btn_personinfo:// 个人信息
			Tools.getTools().intentActivity(this, PersonInfoActivity.class, getResources().getString(R.string.action_personInfo));
			break;
		case R.id.btn_location:// 周边技师
			intent = new Intent(MenuActivity.this, MyMapActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_coupon:// 我的蜂券
			Tools.getTools().intentActivity(this, CouponActivity.class, getResources().getString(R.string.action_Coupon));
			break;
		case R.id.btn_technician:
			Tools.getTools().intentActivity(this, ExclusiveArtificerActivity.class, getResources().getString(R.string.action_ExclusiveArtificer));
			break;
		case R.id.btn_quickorder:
			Tools.getTools().intentActivity(this, QuickOrderActivity.class, getResources().getString(R.string.action_QuickOrderActivity));
			break;
		case R.id.btn_order_tech:
			Tools.getTools().intentActivity(this, ArtificerOrderActivity.class, getResources().getString(R.string.action_artificerOrder));
			break;
		case R.id.btn_invite_friends:
			startActivity(new Intent(this, InviteActivity.class));
			break;
		case R.id.btn_shop_cart:
			startActivity(new Intent(this, ShopcartActivity.class));
			break;
		case R.id.btn_vip:// VIP服务

			Tools.getTools().intentActivity(this, VipActivity.class, getResources().getString(R.string.action_vip));

			break;
		case R.id.menu_user_pic:// 头像
			// The avatar can be changed only by a logged-in user; otherwise LoginActivity opens
			// with the "action" extra set to the int resource id R.string.action_Menu, not to the
			// string text.
			if (MyApp.isLogined()) {
				Dialog dialog = createPhotoDialog();
				dialog.show();
			} else {
				intent = new Intent(MenuActivity.this, LoginActivity.class);
				intent.putExtra("action", R.string.action_Menu);
				startActivity(intent);
			}
			break;
		case R.id.menu_login:
			// Logging out stops the notice service before dropping userInfo. The header is then
			// reset by hand because onResume will not run again while this screen stays in front.
			if (MyApp.userInfo == null) {
				intent = new Intent(MenuActivity.this, LoginActivity.class);
				startActivity(intent);
			} else {
				// 停止服务
				((MyApp) getApplication()).stopNoticeService();
				MyApp.userInfo = null;

				ac.setText("当前状态:未登录");
				level.setText("####");
				btn_login.setText("登录/注册");
			}
			break;
		case R.id.btn_hotline:
			intent = new Intent(MenuActivity.this, CusLineActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_help:

			startActivity(new Intent(this, GuidepageActivity.class));
			break;
		case R.id.btn_feedback:
			intent = new Intent(MenuActivity.this, FeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_update:
			checkVersion();
			break;
		default:
			break;
		}
	}

	/**
	 * 版本更新检查
	 */
	private void checkVersion() {

		((MyApp) getApplication()).getProgramVersion(this, getMainLooper(), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the crop reply saves and shows an image; the pick and capture replies just start a
		// crop.
		switch (requestCode) {
		case ACCOUNT_PICTURE_REQUEST_CODE: // 选择图片
			// A cancelled picker or a missing reply returns without cropping anything.
			if (resultCode != Activity.RESULT_OK || data == null) {
				return;
			}

			// 对图片进行裁剪
			cropAccountHead(this, data.getData(), ACCOUNT_PICTURE_CROP_REQUEST_CODE);
			break;
		case ACCOUNT_PICTURE_CROP_REQUEST_CODE: // 剪裁图片
			if (resultCode != Activity.RESULT_OK || data == null) {
				return;
			}
			Bundle extras = data.getExtras();
			if (extras != null) {
				try {
					// cropAccountHead sets return-data to true, so the cropped bitmap comes back
					// in the "data" extra.
					Bitmap photo = extras.getParcelable("data");
					// 没有裁剪结果时保留原来的头像文件
					if (photo == null) {
						// Throwing sends control to the catch below, which shows the failure
						// toast; it happens before the output stream is opened.
						throw new IOException("no cropped bitmap");
					}
					// Opening the stream truncates the avatar file. The bitmap is written as JPEG
					// at quality 85 even though the name ends in .png, and the finally block
					// closes the stream even if compress throws.
					FileOutputStream fos = new FileOutputStream(new File(getAvatarPath(this)));
					try {
						photo.compress(Bitmap.CompressFormat.JPEG, 85, fos);
						headImage.setImageBitmap(photo);
						fos.flush();
					} finally {
						fos.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Tools.getTools().toastShowMsg(this, "头像保存失败", Toast.LENGTH_SHORT);
				}
			}
			break;
		case ACCOUNT_CAPTURE_PICTURE_REQUEST_CODE: // 拍照
			if (resultCode == Activity.RESULT_OK) {
				// takePhoto told the camera to write to the avatar path through EXTRA_OUTPUT, so
				// the crop reads that file, and the crop result later overwrites it.
				Uri mUri = Uri.fromFile(new File(getAvatarPath(this)));
				// 对图片进行裁剪
				cropAccountHead(this, mUri, ACCOUNT_PICTURE_CROP_REQUEST_CODE);
			}
			break;
		default:
			break;
		}
	}

	private Dialog createPhotoDialog() {
		// Builds a single-choice list from R.array.select_pic_content with nothing preselected
		// (-1): index 0 opens the gallery and index 1 the camera, and any other index does
		// nothing.
		return new AlertDialog.Builder(this).setTitle("图片选择").setIcon(R.drawable.ic_launcher).setSingleChoiceItems(R.array.select_pic_content, -1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0: // 相册选取
					selectImage(MenuActivity.this);
					dialog.dismiss();
					break;
				case 1: // 拍照
					takePhoto(MenuActivity.this, getAvatarPath(MenuActivity.this));
					dialog.dismiss();
					break;
				}
			}
		}).show();
	}

	// 从相册中获取图片
	public static void selectImage(Context context) {
		// The reply arrives in onActivityResult of the activity that started it, under
		// ACCOUNT_PICTURE_REQUEST_CODE.
		selectMediaByType(context, ACCOUNT_PICTURE_REQUEST_CODE, "image/*");
	}

	/***
	 * 根据类型选取媒体文件
	 * 
	 * @param context
	 * @param requestCode
	 * @param contentType
	 */
	private static void selectMediaByType(Context context, int requestCode, String contentType) {
		// A context that is not an Activity does nothing, since startActivityForResult exists only
		// on Activity.
		if (context instanceof Activity) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType(contentType);
			// A chooser with a null title lets the user pick among the apps that handle
			// GET_CONTENT for this type.
			Intent wrapperIntent = Intent.createChooser(intent, null);
			((Activity) context).startActivityForResult(wrapperIntent, requestCode);
		}
	}

	/**
	 * 拍照获取图片
	 * 
	 * @param context
	 * @param path
	 * @return
	 */
	public static boolean takePhoto(Context context, String path) {
		// The context must be an Activity, because it is cast without a check. The method returns
		// true whenever the cast succeeds.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(path);
		Uri outputFileUri = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
		((Activity) context).startActivityForResult(intent, ACCOUNT_CAPTURE_PICTURE_REQUEST_CODE);
		return true;
	}

	public static String getAvatarPath(Context contxt) {
		// The avatar is the hidden file ".head.png" in the external storage root; a root of
		// /storage/emulated/0 gives /storage/emulated/0/.head.png.
		return new StringBuilder(getSDCardPath(contxt)).append("/.head.png").toString();
	}

	private static String getSDCardPath(Context context) {
		String card = Environment.getExternalStorageDirectory().toString();
		if (null == card) {
			card = context.getString(R.string.sdcardpath);
		}

		return card;
	}

	public static Bitmap getAvatarFromPath(Context context) {
		String localpath = MenuActivity.getAvatarPath(context);
		if (TextUtils.isEmpty(localpath)) {
			return null;
		}
		// 135 pixels is the bound for both width and height.
		return createSmallBitmap(context, 135, localpath);
	}

	/**
	 * Decodes bounds only first (inJustDecodeBounds), so the size is read without allocating
	 * pixels. Then inSampleSize is doubled until both sides fit within boundsLimit, and the file
	 * is decoded at that scale.
	 */
	public static Bitmap createSmallBitmap(Context cnt, int boundsLimit, String filePath) {
		int twoInSampleSize = 1;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, opt);
		int width = opt.outWidth;
		int height = opt.outHeight;

		// The division is integer division. For 1080x1920 and a limit of 135, the side lengths go
		// to 540x960 at 2, 270x480 at 4, 135x240 at 8 and 67x120 at 16, so the sample size is 16.
		// A missing file leaves outWidth and outHeight at -1, the loop ends at 1, and decodeFile
		// returns null.
		while (width / (twoInSampleSize) > boundsLimit || height / (twoInSampleSize) > boundsLimit) {
			twoInSampleSize *= 2;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = twoInSampleSize;
		Bitmap smallBitmap = null;
		try {

			smallBitmap = BitmapFactory.decodeFile(filePath, options);

		} catch (OutOfMemoryError e) {
			// An OutOfMemoryError is caught, so a decode too large for memory returns null and
			// callers fall back to the default drawable.
			Log.d("create small", e.getMessage());
		}

		return smallBitmap;
	}

	/***
	 * 图片剪切
	 * 
	 * @param context
	 * @param uri
	 * @param requestCode
	 */
	public static void cropAccountHead(Context context, Uri uri, int requestCode) {
		// Same rule as selectMediaByType: a context that is not an Activity does nothing.
		if (context instanceof Activity) {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");

			Bundle newExtras = new Bundle();
			newExtras.putBoolean("return-data", true);
			// The square output is 90 dp converted to pixels with truncation: density 2.0 gives
			// 180x180, and density 1.5 gives 135x135. aspectX and aspectY keep the crop at 1:1.
			float des = context.getResources().getDisplayMetrics().density;
			newExtras.putInt("aspectX", 1);
			newExtras.putInt("aspectY", 1);
			newExtras.putInt("outputX", (int) (90 * des));
			newExtras.putInt("outputY", (int) (90 * des));
			intent.putExtras(newExtras);
			((Activity) context).startActivityForResult(intent, requestCode);
		}
	}

}
