/*
 * Runs the collage editing screen. On creation it reads the picked image paths, grid style and
 * image index from the intent extras and builds the collage on a background thread. When that
 * finishes, it sizes the zoom, background and sticker layers to a square one screen-width wide.
 * Tool and panel callbacks are forwarded to the collage manager, and images returned by the
 * sticker and text screens are added to the sticker layer. Saving captures the zoom layout as a
 * PNG file, then opens the detail screen and closes this one.
 */
package com.wellerix.gridphotocollage.myapplication;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.collage.ManagerCollage;
import com.collage.listener.BackgroundColorListener;
import com.collage.model.CollageType;
import com.wellerix.gridphotocollage.R;
import com.wellerix.gridphotocollage.myapplication.customview.zoomlib.ZoomLayout;
import com.wellerix.gridphotocollage.myapplication.listener.CollageActionListener;
import com.wellerix.gridphotocollage.myapplication.panel.PanelController;
import com.wellerix.gridphotocollage.myapplication.panel.ToolsController;
import com.wellerix.gridphotocollage.myapplication.utils.BlurUtils;
import com.wellerix.gridphotocollage.myapplication.utils.FileUtil;
import com.wellerix.gridphotocollage.myapplication.utils.MessageToast;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.ZoomIconEvent;
import app.core.support.AppApplication;
import core.utils.BitmapConverter;
import core.utils.BitmapScaler;
import core.utils.ScreenConfig;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class PhotoCollageActivity extends BaseActivity implements BackgroundColorListener, CollageActionListener {

	/**
	 * True only from the save task's onPreExecute until its onPostExecute, so saveCollage starts
	 * no second save while one is running.
	 */
	boolean saving;
	/**
	 * Holds the blurred, half-screen-size copy of the single picked photo; it is built in the
	 * background load and dropped in onPostExecute once it has become the background.
	 */
	private Bitmap mainBitmap;
	FrameLayout mainView;
	ZoomLayout zoomLayout;
	ImageView photoMain;
	StickerView stickerView;
	RelativeLayout collageBackgroundLayout;

	PanelController panelController;
	ProgressDialog progressDialog;
	public ManagerCollage collageManager;
	ToolsController toolsController;
	int gridStyle;
	int imageIndex;
	/**
	 * Time of the last save tap, whether or not that tap started a save.
	 */
	long lastClickTime;
	/**
	 * Set by loadCollageFromBundle on the background thread; the load task's onPostExecute reads
	 * its size afterwards.
	 */
	ArrayList<String> imagePaths;

	private StickerView.OnStickerOperationListener stickerListener;

	public void OnClickBackground(View view) {
		toolsController.showBackgroundTool();
	}

	public void OnClickBorder(View view) {
		toolsController.showBorderTool();
	}

	public void OnClickFilter(View view) {
		toolsController.showFilterTool();
	}

	public void OnClickFrame(View view) {
		toolsController.showFrameTool();
	}

	public void OnClickShare(View view) {
		saveCollage();
	}

	public void OnClickSticker(View view) {

		startActivityForResult(new Intent(this, StickerActivity.class), 132);
	}

	public void OnClickText(View view) {
		startActivityForResult(new Intent(this, TextEditActivity.class), 132);
	}

	@Override
	public void onColorChanged(int color) {
		collageManager.changeColor(color);
	}

	public void setCollageBackgroundColor(int color) {
		collageBackgroundLayout.setBackgroundColor(color);
		collageManager.setBackgroundColorCollage(color);
	}

	public synchronized void resetCollage() {
		collageManager.reset();
	}

	public void refreshCollage() {
		collageManager.refresh();
	}

	public void reloadCollage() {
		collageManager.reload();
	}

	public void refreshStickers() {
		stickerView.invalidate();
	}

	public void invalidateStickerView() { refreshStickers(); }

	/**
	 * Because lastClickTime is updated even for ignored taps, steady tapping keeps save blocked.
	 * For example, taps at 0 ms and 800 ms: the second is ignored and stamps 800, so a tap at 1500
	 * ms is also ignored (700 ms gap).
	 */
	public void saveCollage() {
		// ignore taps repeated within a second and taps while a save is running
		if (System.currentTimeMillis() - lastClickTime > 1000) {
			if (!saving) {
				panelController.hidePanel();

				// Sticker handles and borders are hidden and redrawn first so they are not part of
				// the captured image; the 500 ms delay gives that redraw time before the task's
				// onPreExecute captures the view.
				stickerView.setShowIcons(false);
				stickerView.setShowBorder(false);
				stickerView.invalidate();
				toolsController.prepareForSave();

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						new SaveCollageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}, 500);
			}
		}
		lastClickTime = System.currentTimeMillis();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 133 comes from requestChangePhoto and swaps the selected cell's photo. Request
		// 132 is used by both the sticker and text screens, and either result is added as a bitmap
		// sticker.
		if (resultCode == RESULT_OK) {
			if (requestCode == 133) {
				String path = data.getExtras().getString("path");
				collageManager.changePhoto(path);
			} else if (requestCode == 132) {
				addPhotoFromIntent(data);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back is offered first to the open tool, then to the panel; the exit dialog appears only
		// when neither consumes it.
		if (!toolsController.handleBackPressed())
			if (!panelController.handleBackPressed()) {
				panelController.showExitDialog();
			}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before anything reads ScreenConfig.screenWidth, which sizes the collage, the
		// layers and the sticker icons.
		ScreenConfig.init(this);
		setContentView(R.layout.activity_photo_collage);
		mainView = findViewById(R.id.mainView);
		zoomLayout = findViewById(R.id.layout_zoom_photo);
		collageManager = findViewById(R.id.managerCollage);
		stickerView = findViewById(R.id.sticker_view);
		photoMain = findViewById(R.id.photo_main);
		photoMain.setVisibility(View.GONE);

		panelController = new PanelController(this, mainView);
		collageBackgroundLayout = findViewById(R.id.viewBackgroundCollage);

		gridStyle = getIntent().getExtras().getInt("BUNDLE_KEY_GRID_STYLE");
		imageIndex = getIntent().getExtras().getInt("BUNDLE_KEY_IMAGE_INDEX");

		// The tools controller is set up before the load task starts, because
		// loadCollageFromBundle calls into it.
		toolsController = new ToolsController();
		toolsController.setup(this, mainView, gridStyle);
		initProgressDialog();
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				loadCollageFromBundle(getIntent().getExtras());
				return null;
			}

			@Override
			protected void onPreExecute() {
				progressDialog.show();
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				progressDialog.dismiss();

				// The zoom, background and sticker layers all share one square the width of the
				// screen, so stickers line up with the collage beneath them.
				setZoomLayoutSize(ScreenConfig.screenWidth, ScreenConfig.screenWidth);
				setBackgroundLayoutSize(ScreenConfig.screenWidth, ScreenConfig.screenWidth);
				setStickerViewSize(ScreenConfig.screenWidth, ScreenConfig.screenWidth);
				// A single photo becomes its own blurred background; with several photos the
				// background starts white.
				if (imagePaths.size() == 1) {
					setCollageBackground(mainBitmap, true);
					mainBitmap = null;
				} else {
					setCollageBackgroundColor(Color.WHITE);
				}
			}
		}.execute();

		initStickers();
		setupToolbar("Edit Collage");
		saving = false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.create_menu, menu);
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
			case R.id.save:
				saveCollage();
				return true;
			default:
				return super.onOptionsItemSelected(menuItem);
		}
	}



	private void initProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Loading...");
		progressDialog.setCancelable(false);
	}

	private void initStickers() {

		stickerListener = new StickerView.OnStickerOperationListener() {
			@Override
			public void onStickerAdded(Sticker sticker) {

			}

			@Override
			public void onStickerDeleted(Sticker sticker) {

			}

			@Override
			public void c(Sticker sticker) {

			}

			@Override
			public void onStickerTouchedDown(Sticker sticker) {
				setStickerEditMode(true);
			}

			@Override
			public void e(Sticker sticker) {

			}

			@Override
			public void f(Sticker sticker) {

			}

			@Override
			public void onStickerChanged(Sticker sticker) {
				setStickerEditMode(true);
			}

			@Override
			public void h(Sticker sticker) {

			}
		};

		stickerView.setOnStickerOperationListener(stickerListener);

		// Icon side is 7% of the screen width; on a 1080 px wide screen, 1080 / 100f * 7 = 75.6,
		// truncated to 75 px.
		int widthIcon = (int) ((ScreenConfig.screenWidth / 100f) * 7);
		int heightIcon = widthIcon;

		Drawable d1 = ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp);
		d1 = scaleDrawable(d1, widthIcon, heightIcon);
		BitmapStickerIcon deleteIcon = new BitmapStickerIcon(d1, 0);
		deleteIcon.setIconEvent(new DeleteIconEvent());

		Drawable d2 = ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp);
		d2 = scaleDrawable(d2, widthIcon, heightIcon);
		BitmapStickerIcon scaleIcon = new BitmapStickerIcon(d2, 3);
		scaleIcon.setIconEvent(new ZoomIconEvent());

		Drawable d3 = ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp);
		d3 = scaleDrawable(d3, widthIcon, heightIcon);
		BitmapStickerIcon flipIcon = new BitmapStickerIcon(d3, 1);
		flipIcon.setIconEvent(new FlipHorizontallyEvent());

		stickerView.setIcons(Arrays.asList(deleteIcon, scaleIcon, flipIcon));

		// A transparent background keeps the collage visible through the sticker layer.
		stickerView.setBackgroundColor(Color.TRANSPARENT);
		stickerView.setLocked(false);
		stickerView.setConstrained(true);
	}

	private void setStickerViewSize(int w, int h) {
		stickerView.getLayoutParams().width = w;
		stickerView.getLayoutParams().height = h;
	}

	private void setZoomLayoutSize(int w, int h) {
		zoomLayout.getLayoutParams().width = w;
		zoomLayout.getLayoutParams().height = h;
		zoomLayout.requestLayout();

	}

	@Override
	public void onScaleChanged(float scale) {

	}



	/**
	 * Synchronized, like resetCollage, so these two collage-manager calls never run at the same
	 * time on this activity.
	 */
	public synchronized void updateCollage() {
		collageManager.update();
	}

	/**
	 * Entering edit mode shows the sticker tool for the current sticker, and leaving it hides that
	 * tool. onCellSelected leaves edit mode so that sticker and cell tools are not shown together.
	 */
	private void setStickerEditMode(boolean edit) {
		stickerView.setShowIcons(edit);
		stickerView.setShowBorder(edit);
		stickerView.invalidate();
		if (edit) {
			toolsController.showStickerTool(stickerView.getCurrentSticker());
		} else {
			toolsController.hideStickerTool();
		}
	}

	/**
	 * Runs inside the load task's doInBackground, not on the UI thread. Zoom touch is turned off
	 * during the load. The default corner value is 200 for a single photo and 100 otherwise, and
	 * is passed along with the manager's current corner, space and maxima to the border seek bars.
	 */
	private void loadCollageFromBundle(Bundle bundle) {
		setZoomTouchEnabled(false);
		imagePaths = bundle.getStringArrayList("BUNDLE_KEY_LIST_IMG_PICK");
		collageManager.initCollage(this, ScreenConfig.screenWidth, imagePaths, gridStyle, imageIndex, CollageType.PHOTO_COLLAGE, this);
		int defaultCorner;
		if (imagePaths.size() == 1) {
			defaultCorner = 200;
			mainBitmap = BitmapFactory.decodeFile(imagePaths.get(0));
			// The photo is scaled to half the screen width before blurring; setCollageBackground
			// later scales it up to full width.
			mainBitmap = BitmapScaler.getInstance().scale(mainBitmap, ScreenConfig.screenWidth / 2, ScreenConfig.screenWidth / 2);
			mainBitmap = BlurUtils.blur(mainBitmap, 1.0f, 50);

			// Posted to the UI thread because this method runs in the background.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					toolsController.onSingleImageMode();
				}
			});
		} else {
			defaultCorner = 100;
		}
		toolsController.initBorderSeekBars(collageManager.getCorner(), collageManager.getSpace(),
				collageManager.getMaxProgressCorner(), collageManager.getMaxProgressSpace(), defaultCorner);
	}


	private void setZoomTouchEnabled(boolean enable) {
		zoomLayout.setEnableTouch(enable);
	}



	@Override
	public void onBorderSizeChanged(int size) {
		collageManager.changeBorderSize(size);
	}

	@Override
	public void onBorderCornerChanged(int corner) {
		collageManager.changeCorner(corner);
	}

	@Override
	public void onBorderSpaceChanged(int space) {
		collageManager.changeSpace(space);
	}

	private void setBackgroundLayoutSize(int w, int h) {
		collageBackgroundLayout.getLayoutParams().width = w;
		collageBackgroundLayout.getLayoutParams().height = h;
		collageBackgroundLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCollageChanged() {

	}

	/**
	 * With zoom on, the bitmap is stretched to the screen-width square and used for both the
	 * layout and the manager. Otherwise it is tiled across the layout, and the tiled result is
	 * drawn into a bitmap of the layout's current size for the manager. That branch needs the
	 * layout to be measured already, since Bitmap.createBitmap rejects a zero width or height.
	 */
	public void setCollageBackground(Bitmap bitmap, boolean zoom) {
		if (zoom) {
			bitmap = BitmapScaler.getInstance().scale(bitmap, ScreenConfig.screenWidth, ScreenConfig.screenWidth);
			collageManager.setBackgroundBitmapCollage(bitmap);
			collageBackgroundLayout.setBackground(new BitmapDrawable(getResources(), bitmap));
		}
		else {
			BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
			drawable.setTileModeX(Shader.TileMode.REPEAT);
			drawable.setTileModeY(Shader.TileMode.REPEAT);
			collageBackgroundLayout.setBackground(drawable);

			int width = collageBackgroundLayout.getWidth();
			int height = collageBackgroundLayout.getHeight();
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, width, height);
			drawable.draw(canvas);

			collageManager.setBackgroundBitmapCollage(bitmap);
		}


	}

	@Override
	public void requestChangePhoto() {
		Intent intent = new Intent(this, GalleryActivity.class);
		intent.putExtra("changePhoto", true);
		startActivityForResult(intent, 133);
	}

	@Override
	public void onCellSelected(boolean selected) {
		// Selecting a cell switches to the photo tool and takes the sticker layer out of edit
		// mode.
		toolsController.showPhotoTool();
		setStickerEditMode(false);
	}



	@Override
	public void onTransparencyChanged(int transparency) {
		collageManager.changeTransparency(transparency);
	}



	/**
	 * Captures the view on the UI thread in onPreExecute, then prepares, compresses and writes the
	 * image in doInBackground. It reports the result in onPostExecute, which clears the saving
	 * flag.
	 */
	class SaveCollageTask extends AsyncTask<Object, Object, Boolean> {
		Bitmap collageBitmap;
		String fileName;
		ProgressDialog progressDialog;

		public SaveCollageTask() {
			super();
			progressDialog = new ProgressDialog(PhotoCollageActivity.this);
			progressDialog.setMessage("Saving..");
			progressDialog.setCancelable(false);
			// The file name is fixed when the task is built, so the same name is used both for
			// writing and for the path handed to the detail screen.
			fileName = System.currentTimeMillis() + ".png";
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			progressDialog.dismiss();
			saving = false;
			if (aBoolean) {
				// The detail screen opens and this activity finishes only from the listener's
				// callback, whatever success value it receives.
				appManager.proceed(new AppApplication.DownloadListener() {
					@Override
					public void onComplete(boolean success) {
						startActivity(new Intent(PhotoCollageActivity.this, ImageDetailActivity.class)
								.putExtra("path", FileUtil.getSaveFolderPath() + "/" + fileName));
						finish();
					}
				});
			} else {
				MessageToast.with(PhotoCollageActivity.this).show("Create File Error");
			}

		}

		@Override
		protected void onPreExecute() {
			progressDialog.show();
			saving = true;
			// Capture happens here because onPreExecute runs on the UI thread, where the view can
			// be drawn.
			collageBitmap = FileUtil.captureView(zoomLayout);

		}

		@Override
		protected Boolean doInBackground(Object... voids) {
			try {
				collageBitmap = FileUtil.prepareBitmap(collageBitmap);
				ByteArrayOutputStream blob = new ByteArrayOutputStream();
				// PNG is lossless, so the quality value 100 has no effect on the output.
				collageBitmap.compress(Bitmap.CompressFormat.PNG, 100, blob);
				byte[] bytes = blob.toByteArray();
				return FileUtil.saveImage(PhotoCollageActivity.this, bytes, fileName);
			} catch (OutOfMemoryError outOfMemoryError) {
				outOfMemoryError.printStackTrace();
				return false;
			}

		}
	}

	private void addPhotoFromIntent(Intent data) {
		if (data != null) {
			String path = data.getStringExtra("path");
			try {
				// A file that cannot be decoded yields null and is skipped, so no sticker is
				// added.
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				if (bitmap != null) {
					addBitmapSticker(bitmap, 255, false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void addBitmapSticker(Bitmap bitmap, int alpha, boolean stickable) {
		if (bitmap != null) {
			// Non-stickable images are centred on a transparent canvas 1.5 times their size. For
			// example, 200x100 becomes 300x150 with the image drawn at (50, 25), which leaves
			// margin around the visible pixels.
			if (!stickable) {
				int w = (int) (bitmap.getWidth() * 1.5f);
				int h = (int) (bitmap.getHeight() * 1.5f);
				Bitmap stickerBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(stickerBitmap);
				canvas.drawBitmap(bitmap, (w - bitmap.getWidth()) / 2f, (h - bitmap.getHeight()) / 2f, null);
				bitmap = stickerBitmap;
			}
			DrawableSticker sticker = new DrawableSticker(BitmapConverter.toDrawable(getResources(), bitmap));
			sticker.setAlpha(alpha);
			stickerView.addSticker(sticker);
		}
	}

	private Drawable scaleDrawable(Drawable d, int w, int h) {
		// The drawable must be a BitmapDrawable, or this cast throws. Scaling with filtering off
		// uses nearest-neighbour sampling.
		Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
		return new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, w, h, false));
	}

}
