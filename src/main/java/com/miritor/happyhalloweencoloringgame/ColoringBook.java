/*
 * Runs one coloring page: a picture chosen by index from ImageCatalog is decoded at reduced size
 * into outlineView, and that view is drawn into a screen-sized bitmap that becomes the overlay of
 * templateView, the ColouringBookView that holds the painting, tool, color, flood-fill task and
 * undo. Five swatches take their image and hex color from one line each of the raw colors_order
 * resource. The chosen tool is stored in shared preferences under "ControlType" and applied by
 * applyControlType. Save and share both merge the painted bitmap with a fresh outline capture into
 * a PNG on external storage. onCreate must set up the views and catalog before it calls
 * loadPicture, and must fill colorHexes before applyControlType runs.
 */
package com.miritor.happyhalloweencoloringgame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AsyncPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class ColoringBook extends Activity implements ControlListener,
		MenuOptionListener, ShareOptionListener {

	/**
	 * Tag for the Log.d calls in this class.
	 */
	private static final String logTag = ColoringBook.class.getSimpleName();

	/** Group member properties **/
	Display display;
	/**
	 * Set in onCreate from the default display; sizes the outline capture bitmap and the bars and
	 * buttons laid out there.
	 */
	int screenWidth, screenHeight;
	/**
	 * onKeyDown only reacts to Back when this is 3, and then sets it to 1.
	 */
	int viewMode;

	/** Group coloring template properties **/
	ImageView outlineView;
	/**
	 * The paint surface; any running fillTask is cancelled on it before loading, undo or restart.
	 */
	ColouringBookView templateView;

	/** Group options **/
	int soundResId;
	/**
	 * -1 when the current picture's sound name is "none"; otherwise a raw resource id found by
	 * name.
	 */
	ImageButton soundButton;

	/** Advertising **/
	com.google.android.gms.ads.AdView adView;

	/** Other **/
	String currentImageName;
	/**
	 * Filled in onPause and put back into templateView in onResume.
	 */
	Bitmap savedBitmap;
	/**
	 * Read in loadPicture: while false, a picture with a sound does not make the sound button
	 * visible.
	 */
	private boolean soundEnabled=true;
	/**
	 * True when the current picture's sound name is not "none".
	 */
	private boolean hasSound;

	/** Group views **/
	RelativeLayout mainLayout, colorsLayout;
	/**
	 * Maps a picture index to its drawable name and sound name.
	 */
	private ImageCatalog catalog;

	/** Group button handles **/
	private ImageButton toolButton;
	/**
	 * Hex strings of the five swatches, read from colors_order in onCreate; applyControlType
	 * prefixes the one at colorIndex with "FF" for full alpha.
	 */
	String[] colorHexes;
	private ImageButton undoButton;
	// other
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Current tool, restored from preferences in onCreate.
	 */
	private PaintTool controlType;
	/**
	 * Index into colorHexes; starts at the first swatch, which onCreate marks as selected.
	 */
	int colorIndex = 0;

	/**
	 * Returns the largest power-of-two divisor that keeps both halved sides above the request.
	 * Example: a 1200x1000 source with a 300x300 request gives halves 600 and 500; at 1 both
	 * exceed 300, so it becomes 2; 300 is not above 300, so 2 is returned and the result decodes
	 * at 600x500.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// Sources no larger than the request in both sides keep a factor of 1.
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			// Calculate the largest inSampleSize value that is a power of 2 and
			// keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * Loads a Bitmap for the color swatch representation of the specified color
	 * index, either a color swatch or a larger color indicator.
	 * 
	 * @param color
	 *            index of a color
	 * @param style
	 *            an empty string for a color swatch or <code>_on</code> for a
	 *            large color indicator.
	 * @return a bitmap for the specified color.
	 * 
	 * @throws IOException
	 */
	private Bitmap loadColorAsset(int color, String style) throws IOException {
		// Each line of colors_order names both a swatch image asset and its hex color, so index n
		// uses line n+1.
		BufferedReader br = new BufferedReader(new InputStreamReader(
				getResources().openRawResource(R.raw.colors_order)));

		// Skips the lines before the wanted one; for color 2 the third line is read.
		for (int i = 0; i < color; i++)
			br.readLine();

		final AssetManager assetManager = getAssets();
		InputStream istream = null;
		try {
			// The asset name is the line plus style, so "" gives the swatch and "_on" the
			// selected-state image of the same color.
			istream = assetManager.open(br.readLine() + style + ".png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		br.close();
		Bitmap bitmap = BitmapFactory.decodeStream(istream);
		if (istream != null) istream.close();
		return bitmap;
	}

	/**
	 * Two passes: the first only reads the size, the second decodes with the divisor from
	 * calculateInSampleSize.
	 */
	public static Bitmap decodeSampledResource(Resources res, int resId,
			int reqWidth, int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeResource fills outWidth and outHeight without
		// allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		// Calculate inSampleSize
		options.inSampleSize = ColoringBook.calculateInSampleSize(options,
				reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	/**
	 * The result takes size and config from the first argument; the second is drawn last and so
	 * lies on top. Save and share pass the outline second, so its lines cover the paint.
	 */
	private Bitmap mergeBitmaps(Bitmap over, Bitmap under) {
		int width, height;
		height = over.getHeight();
		width = over.getWidth();

		Bitmap combined = Bitmap.createBitmap(width, height,
				over.getConfig());
		Canvas canvas = new Canvas(combined);
		canvas.drawBitmap(over, 0, 0, null);
		canvas.drawBitmap(under, 0, 0, null);
		return combined;
	}

	/**
	 * RGB_565 keeps no alpha channel and uses two bytes per pixel.
	 */
	public static Drawable loadRgbDrawable(Context c, int resourceId) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		return new BitmapDrawable(BitmapFactory.decodeResource(c
				.getResources(), resourceId, opts));
	}

	/**
	 * Switches the page to the picture at index. It cancels any fill, frees the old outline and
	 * template, decodes the new outline, sets up its sound, then captures the outline as the
	 * template's overlay and clears the canvas.
	 */
	void loadPicture(int index) {
		if (templateView.fillTask != null) {
			templateView.fillTask.cancel(true);
			// The shared running flag is cleared along with the cancel, so a cancelled fill is not
			// treated as still running.
			DrawingState.running = false;
		}

		// flush the current state
		clearView(outlineView);
		templateView.recycle();

		// The catalog gives a drawable name, resolved to an id in this package.
		int pictureId = getResources().getIdentifier(
				catalog.drawableName(index), // name
				"drawable", // type
				"com.miritor.happyhalloweencoloringgame"); // app package
		// Decoded with a 300x300 request, so a large outline is cut down by a power of two yet
		// stays above 300 px a side.
		Bitmap cachedBitmap = decodeSampledResource(getResources(), pictureId,
				300, 300);
		outlineView.setImageBitmap(cachedBitmap);

		System.out.println(catalog.soundName(index));
		String snd = catalog.soundName(index);
		// "none" is the catalog's marker for a picture without sound.
		if (snd.equals("none")) {
			hasSound = false;
			soundButton.setVisibility(View.GONE);
			soundResId = -1;
		} else {
			hasSound = true;
			soundResId = getResources().getIdentifier(
					snd, // name
					"raw", // type
					"com.miritor.happyhalloweencoloringgame"); // app package

			if (soundEnabled) {
				soundButton.setVisibility(View.VISIBLE);
			}
		}

		// Used by saveDrawing as the base of the file name.
		currentImageName = catalog.drawableName(index);

		// Must follow setImageBitmap so the capture shows the new outline.
		Bitmap bm = captureOutline();
		templateView.setOverlay(bm);

		templateView.resetCanvas();
	}

	/**
	 * Frees a view's background bitmap and, for a group, does the same for every child before
	 * removing them.
	 */
	private void clearView(View view) {
		// Detaching the callback stops the drawable from holding the view.
		if (view.getBackground() != null)
			view.getBackground().setCallback(null);

		// The cast expects any background to be a BitmapDrawable; another drawable type throws
		// ClassCastException here.
		final BitmapDrawable bmpDrawable = (BitmapDrawable) view
				.getBackground();
		if (bmpDrawable != null) {
			bmpDrawable.getBitmap().recycle();
			view.setBackgroundDrawable(null);
		}

		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				clearView(((ViewGroup) view).getChildAt(i));

			((ViewGroup) view).removeAllViews();
		}

		// Only a hint to the runtime to collect the freed bitmaps.
		System.gc();
	}

	/**
	 * Every listed tool sets the view's tool, the tool button icon and the current color; only
	 * ZOOM1X hides the undo button. Tools not listed leave everything unchanged.
	 */
	private void applyControlType(PaintTool tool) {
		switch (tool) {
		case DRAW:
			templateView.setControlType(PaintTool.DRAW);
			toolButton.setImageResource(R.drawable.button_pencil);
			// For example hex 00FF00 becomes "#FF00FF00", an opaque ARGB color.
			templateView.setColor(Color.parseColor("#FF" + colorHexes[colorIndex]));
			undoButton.setVisibility(View.VISIBLE);
			break;
		case ERASE:
			templateView.setControlType(PaintTool.ERASE);
			toolButton.setImageResource(R.drawable.button_eraser);
			templateView.setColor(Color.parseColor("#FF" + colorHexes[colorIndex]));
			undoButton.setVisibility(View.VISIBLE);
			break;

		case FILL:
			templateView.setControlType(PaintTool.FILL);
			toolButton.setImageResource(R.drawable.button_fill);
			undoButton.setVisibility(View.VISIBLE);
			templateView.setColor(Color.parseColor("#FF" + colorHexes[colorIndex]));
			break;
		case ZOOM1X:
			templateView.setControlType(PaintTool.ZOOM1X);
			toolButton.setImageResource(R.drawable.zoomselect);
			// Undo is hidden while zooming and shown again by any painting tool.
			undoButton.setVisibility(View.GONE);
			templateView.setColor(Color.parseColor("#FF" + colorHexes[colorIndex]));

			break;
		case DOTDRAW:
			templateView.setControlType(PaintTool.DOTDRAW);
			toolButton.setImageResource(R.drawable.dotbrush);
			undoButton.setVisibility(View.VISIBLE);
			templateView.setColor(Color.parseColor("#FF" + colorHexes[colorIndex]));
			break;

		case WHITEBOARD_MARKER:
			templateView.setControlType(PaintTool.WHITEBOARD_MARKER);
			toolButton.setImageResource(R.drawable.wm);
			undoButton.setVisibility(View.VISIBLE);
			templateView.setColor(Color.parseColor("#FF" + colorHexes[colorIndex]));
			break;

		case FELTTIP_MARKER:
			templateView.setControlType(PaintTool.FELTTIP_MARKER);
			toolButton.setImageResource(R.drawable.fm);
			undoButton.setVisibility(View.VISIBLE);
			templateView.setColor(Color.parseColor("#FF" + colorHexes[colorIndex]));
			break;
		case AIRBRUSH_MARKER:
			templateView.setControlType(PaintTool.AIRBRUSH_MARKER);
			toolButton.setImageResource(R.drawable.am);
			undoButton.setVisibility(View.VISIBLE);
			templateView.setColor(Color.parseColor("#FF" + colorHexes[colorIndex]));
			break;
		case FOUNTAINPEN_MARKER:
			templateView.setControlType(PaintTool.FOUNTAINPEN_MARKER);
			toolButton.setImageResource(R.drawable.pm);
			undoButton.setVisibility(View.VISIBLE);
			templateView.setColor(Color.parseColor("#FF" + colorHexes[colorIndex]));
			break;
		case AIRBRUSH_MARKER_2:
			templateView.setControlType(PaintTool.AIRBRUSH_MARKER_2);
			toolButton.setImageResource(R.drawable.am2);
			undoButton.setVisibility(View.VISIBLE);
			templateView.setColor(Color.parseColor("#FF" + colorHexes[colorIndex]));
			break;
			
		case FOUNTAINPEN_MARKER_2:
			templateView.setControlType(PaintTool.FOUNTAINPEN_MARKER_2);
			toolButton.setImageResource(R.drawable.pm2);
			undoButton.setVisibility(View.VISIBLE);
			templateView.setColor(Color.parseColor("#FF" + colorHexes[colorIndex]));
			break;
		}
	}

	/**
	 * Reads the same line loadColorAsset uses, so a swatch's hex always matches its image.
	 */
	private String readColorHex(int index) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(
				getResources().openRawResource(R.raw.colors_order)));

		for (int i = 0; i < index; i++)
			br.readLine();

		String hex = br.readLine();
		br.close();
		return hex;
	}

	private int getColorAt(int index) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(
				getResources().openRawResource(R.raw.colors_order)));

		for (int i = 0; i < index; i++)
			br.readLine();

		// As in readColorHex, the line is parsed as an opaque color by adding "#FF" in front.
		return Color.parseColor("#FF".concat(br.readLine()));
	}

	/**
	 * An open failure is only printed, and the stream, then null, is still handed to decodeStream.
	 */
	Bitmap loadAsset(String file) {
		final AssetManager assetManager = getAssets();
		InputStream istream = null;
		try {
			istream = assetManager.open(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return BitmapFactory.decodeStream(istream);
	}

	/**
	 * Writes the current drawing to external storage and offers it to other
	 * apps through a share chooser.
	 */
	private void shareDrawing() {
		File imageFile = null;
		try {
			// One fixed file name is used, so each share overwrites the previous image.
			String path = Environment.getExternalStorageDirectory().toString();
			imageFile = new File(path, "ColoringBookImage.png");

			OutputStream fout = new java.io.FileOutputStream(imageFile);
			final Bitmap template = templateView.getBitmap();
			final Bitmap overlay = captureOutline();
			// Painted bitmap first, fresh outline capture second, so the outline ends up on top.
			final Bitmap drawing = mergeBitmaps(template, overlay);
			// PNG is lossless, so the quality value 85 has no effect.
			drawing.compress(Bitmap.CompressFormat.PNG, 85, fout);
			fout.flush();
			fout.close();
		} catch (Exception e) {
			System.out.println(e.toString());
		}

		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		// The second setType replaces this one, so the intent is sent as image/png.
		sendIntent.setType("plain/text");
		sendIntent.setType("image/png");
		sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
		final String subject = "See My Coloring Page!";
		final String msg = "Made with: Happy Halloween Coloring Game"
				+ "\n\nhttp://play.google.com/store/apps/details?id=com.miritor.happyhalloweencoloringgame";
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
		startActivity(Intent.createChooser(sendIntent, "Share your drawing using: "));
	}

	/**
	 * Saves the current drawing as a PNG under the "coloringbook" folder of
	 * external storage, using the first free file number for the current
	 * image name.
	 */
	private void saveDrawing() {

		// Saves under the first free number for currentImageName, then adds the file to the media
		// library and shows a toast.
		Bitmap theBitmap = null;
		ByteArrayOutputStream bytearrayoutputstream = null;
		try {
			// The merged image is compressed to memory before any file is chosen.
			bytearrayoutputstream = new ByteArrayOutputStream();
			final Bitmap template = templateView.getBitmap();
			final Bitmap overlay = captureOutline();
			theBitmap = mergeBitmaps(template, overlay);
			theBitmap.compress(Bitmap.CompressFormat.PNG, 85,
					bytearrayoutputstream);

			int imagenumber = 0;
			String path = Environment.getExternalStorageDirectory() + File.separator + "coloringbook" + File.separator;
			File dir = new File(path);
			File file;
			
			if(!dir.exists())
			{
				dir.mkdirs();
			}
			
			// Probes name_0.png, name_1.png, and so on; if name_0 and name_1 exist, name_2.png is
			// used.
			while(true)
			{
				file = new File(path + (currentImageName) +"_"+ (imagenumber) + ".png");
				if(!file.exists()) {
					break;
				}
				imagenumber++;
			}
			
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(bytearrayoutputstream.toByteArray());
			fos.close();

			
			/***
			* Adding the new file to Android media library
			*/
			MediaScannerConnection.scanFile(ColoringBook.this, new String[] { file.toString() }, null, new MediaScanListener(ColoringBook.this));
			
			// Reached only when every step before it succeeded.
			showToast(getResources().getString(R.string.toast_save));
		} catch (Exception e) {
			// Any failure is printed, and no toast is shown.
			System.out.println(e.toString());
		}

	}

	private void showToast(String text) {
		Toast myToast = Toast.makeText(ColoringBook.this, text, Toast.LENGTH_SHORT);
		myToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		myToast.show();
	}

	/***********************************************************************************************************/
	/** Button Event Listeners */
	/***********************************************************************************************************/
	public void OnMenuButtonClick(View v) {
		// Opens the activity's options menu.
		openOptionsMenu();
	}

	/**
	 * Activates the Undo mechanism of ColouringBookView. If a flood
	 * fill is running, it's cancelled first.
	 * 
	 * @param v
	 */
	public void OnUndoButtonClick(View v) {

		Log.d(logTag, "In OnUndoButtonClick()--");

		// A running flood fill is cancelled first so it does not write into the canvas while undo
		// restores it.
		if (templateView.fillTask != null) {
			templateView.fillTask.cancel(true);
			DrawingState.running = false;
		}
		templateView.undo();
	}

	/***********************************************************************************************************/
	/** Helper and Methods handling the Template Loading */
	/***********************************************************************************************************/
	Bitmap captureOutline() {
		// The bitmap matches the screen, and outlineView draws into it from the top-left at its
		// own size, in the view's bitmap config.
		Bitmap bmp = Bitmap.createBitmap(screenWidth, screenHeight,
				ColouringBookView.BITMAP_CONFIG);
		Canvas canv = new Canvas(bmp);
		outlineView.draw(canv);
		return bmp;
	}

	/** Interface methods **/
	@Override
	public void onPencilChanged(float pencilSize, PaintTool tool) {
		// Size is set before the tool so applyControlType works with the new size already in
		// place.
		templateView.setPencilSize(pencilSize);
		applyControlType(tool);
	}

	@Override
	public void onMenuOption(String option) {
		// Compared with ==, so a match needs these same string literals, which Java interns, not
		// equal text built at runtime. Dialog 2 is the image picker.
		if (option == "New Image") {
			showDialog(2);
		} else if (option == "Restart Current Image") {
			if (templateView.fillTask != null) {
				templateView.fillTask.cancel(true);
				DrawingState.running = false;
			}
			// Clears the painting but keeps the current outline.
			templateView.resetCanvas();
		} else if (option == "More Coloring Books") {
			Uri uri = Uri.parse(getString(R.string.url_link_2));
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
	}

	@Override
	public void onShareOption(String option) {
		// Options are matched by the text of string resources, so the labels callers send must
		// come from the same resources.
		if (option.equals(getString(R.string.share))) {
			shareDrawing();
		} else if (option.equals(getString(R.string.save_image))) {
			saveDrawing();
		} else if (option.equals(getString(R.string.more_apps))) {
			Uri uri = Uri.parse(getResources().getString(R.string.more_appsLink));
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} else if (option.equals(getString(R.string.link_3))) {
			Uri uri = Uri.parse(getString(R.string.url_link_3));
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} else if (option.equals(getString(R.string.link_4))) {
			Uri uri = Uri.parse(getString(R.string.url_link_4));
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} else if (option.equals(getString(R.string.about_page))) {
			AboutDialog about = new AboutDialog(this);
			about.show();
		}
	}

	@Override
	public void onBackPressed() {

		// Back asks first; ExitDialogListener handles "Yes", and "No" just closes the dialog.
		new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("Exit?").setMessage("Are you sure you want to exit?")
				.setPositiveButton("Yes", new ExitDialogListener(this))
				.setNegativeButton("No", null).show();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The screen is portrait only, so a switch to landscape re-requests sensor portrait.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

		}
	}

	/***********************************************************************************************************/
	/** Life Cycle Callbacks */
	/***********************************************************************************************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		setContentView(R.layout.main);

		display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		/** Load Preferences **/
		prefs = getSharedPreferences("PenEditorDialogSharePref", Context.MODE_PRIVATE);
		// Editor used to store the default tool on first run.
		prefsEditor = prefs.edit();

		/** Initialize Views and Widgets **/
		templateView = (ColouringBookView) findViewById(R.id.template);
		final ImageButton[] colorSwatches = new ImageButton[5];
		colorHexes = new String[5];

		catalog = new ImageCatalog(this);
		// Element 0 is a drawable name and element 1 a sound name, the same pair loadPicture later
		// takes from the catalog.
		String[] menu = catalog.initialSelection();

		viewMode = 2; // 3: on color view; 2: on drawing view; 1: on side menu view
		currentImageName = menu[0];

		/** Initialize Views and Widgets **/
		outlineView = ((ImageView) findViewById(R.id.outline));
		// Handed to SoundClickListener, which plays the current picture's sound.
		final AsyncPlayer audio = new AsyncPlayer("sound");

		mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		mainLayout.setDrawingCacheEnabled(false);
		colorsLayout = (RelativeLayout) findViewById(R.id.colorsLayout);
		colorsLayout.setDrawingCacheEnabled(false);

		adView = (com.google.android.gms.ads.AdView) findViewById(R.id.mainAdMob);
		final com.google.android.gms.ads.AdRequest.Builder adReq = new com.google.android.gms.ads.AdRequest.Builder();
		adReq.addTestDevice(com.google.android.gms.ads.AdRequest.DEVICE_ID_EMULATOR);
		adReq.addTestDevice("DEVICEID");
		adView.loadAd(adReq.build());

		colorSwatches[0] = (ImageButton) findViewById(R.id.colorBtn1);
		colorSwatches[1] = (ImageButton) findViewById(R.id.colorBtn2);
		colorSwatches[2] = (ImageButton) findViewById(R.id.colorBtn3);
		colorSwatches[3] = (ImageButton) findViewById(R.id.colorBtn4);
		colorSwatches[4] = (ImageButton) findViewById(R.id.colorBtn5);
		toolButton = (ImageButton) findViewById(R.id.toolBtn);
		final ImageButton starButton = (ImageButton) findViewById(R.id.starBtn);
		final ImageButton paletteBtn = (ImageButton) findViewById(R.id.paletteBtn);
		final ImageButton menuButton = (ImageButton) findViewById(R.id.menuBtn);
		undoButton = (ImageButton) findViewById(R.id.undoBtn);
		final RelativeLayout topMenuLayout = (RelativeLayout) findViewById(R.id.mainTopMenu);
		soundButton = (ImageButton) findViewById(R.id.soundBtn);
		final RelativeLayout bottomLayout = (RelativeLayout) findViewById(R.id.bottomBar);

		// Sets up sound for the initial selection; loadPicture below does this again for the
		// picture actually loaded.
		if (menu[1].equals("none")) {
			hasSound = false;
			soundResId = -1;
			soundButton.setVisibility(View.GONE);
		} else {
			hasSound = true;
			soundResId = getResources().getIdentifier(
					menu[1], // name
					"raw", // type
					"com.miritor.happyhalloweencoloringgame"); // app
																	// package
			soundButton.setVisibility(View.VISIBLE);
		}

		/** Alter views **/
		topMenuLayout.setMinimumHeight(screenHeight / 10);
		// Top bar is a tenth of the screen height and the bottom bar a seventh of its width; on
		// 1080x1920 that is 192 and 154 px.
		topMenuLayout.getLayoutParams().height = screenHeight / 10;
		bottomLayout.getLayoutParams().height = screenWidth / 7;
		mainLayout.setDrawingCacheEnabled(true);
		outlineView.getLayoutParams().width = ViewGroup.LayoutParams.FILL_PARENT;
		outlineView.getLayoutParams().height = ViewGroup.LayoutParams.FILL_PARENT;

		/** END UI handling **/

		// check for the control type in the shared preferences
		Log.d(logTag, "CONTROL_TYPE : " + prefs.getString("ControlType", ""));
		// On first run the default tool is FILL, saved with ZoomFlag true; otherwise the stored
		// name must match a PaintTool constant or valueOf throws IllegalArgumentException.
		if (TextUtils.isEmpty(prefs.getString("ControlType", ""))) {
			controlType = PaintTool.FILL;
			prefsEditor.putString("ControlType", controlType.toString());
			prefsEditor.putBoolean("ZoomFlag", true);
			prefsEditor.commit();
		} else
			controlType = PaintTool.valueOf(prefs.getString("ControlType", ""));
		templateView.setControlType(controlType);
		System.gc();

		// The launching intent must carry extras; a missing PictureIndex key reads as 0.
		Bundle b = getIntent().getExtras();
		int pictureIndex = b.getInt("PictureIndex");
		// A negative index means no choice was made, so the catalog picks one.
		if (pictureIndex < 0) { // no picture was chosen, let the catalog pick one
			pictureIndex = catalog.randomIndex();
		}

		// Needs templateView, outlineView, soundButton and catalog, all set above.
		loadPicture(pictureIndex);

		mainLayout.setVisibility(View.VISIBLE);
		colorsLayout.setVisibility(View.GONE);

		final GridView colorView = (GridView) findViewById(R.id.colorView);
		colorView.setAdapter(new ColorAdapter(this));
		colorView.setOnItemClickListener(new ColorItemClickListener(this, colorSwatches));

		// Order of bringToFront calls sets the stacking: later views end up above earlier ones.
		outlineView.bringToFront();
		starButton.bringToFront();
		soundButton.bringToFront();
		toolButton.bringToFront();

		// Tool, palette and swatch buttons are all an eighth of the screen width square, 135 px on
		// a 1080-wide screen.
		toolButton.getLayoutParams().height = screenWidth / 8;
		toolButton.getLayoutParams().width = screenWidth / 8;
		adView.bringToFront();
		bottomLayout.bringToFront();
		paletteBtn.bringToFront();
		paletteBtn.getLayoutParams().height = screenWidth / 8;
		paletteBtn.getLayoutParams().width = screenWidth / 8;

		// A failed read is printed and leaves that swatch's hex null.
		for (int i = 0; i < 5; i++) {
			colorSwatches[i].getLayoutParams().width = screenWidth / 8;
			colorSwatches[i].getLayoutParams().height = screenWidth / 8;

			colorSwatches[i].bringToFront();
			try {
				colorSwatches[i].setImageBitmap(loadColorAsset(i, ""));
				colorHexes[i] = readColorHex(i);
			} catch (IOException e) {
				System.out.println(e.toString());
			}
		}
		try {
			// The first swatch shows its "_on" image to mark it as selected, matching colorIndex
			// 0.
			colorSwatches[0].setImageBitmap(loadColorAsset(0, "_on"));
		} catch (IOException e) {
			System.out.println(e.toString());
		}
		templateView.setColor(Color.parseColor("#FF" + colorHexes[0]));

		// Gives the view a link back to this activity.
		templateView.setColoringBook(this);

		/** Event Listeners **/
		paletteBtn.setOnClickListener(new PaletteClickListener(this, colorView));
		starButton.setOnClickListener(new StarClickListener(this));
		menuButton.setOnClickListener(new MenuClickListener(this));
		soundButton.setOnClickListener(new SoundClickListener(this, audio));
		toolButton.setOnClickListener(new ToolClickListener(this));
		colorSwatches[0].setOnClickListener(new ColorSwatch1Listener(this, colorSwatches));
		colorSwatches[1].setOnClickListener(new ColorSwatch2Listener(this, colorSwatches));
		colorSwatches[2].setOnClickListener(new ColorSwatch3Listener(this, colorSwatches));
		colorSwatches[3].setOnClickListener(new ColorSwatch4Listener(this, colorSwatches));
		colorSwatches[4].setOnClickListener(new ColorSwatch5Listener(this, colorSwatches));

		// Must run last, once colorHexes, toolButton and undoButton are set.
		applyControlType(controlType);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 1 builds the pencil size list; id 2 builds the picture grid; other ids give null.
		Dialog dialog;
		AlertDialog.Builder builder;

		switch (id) {
		case 1:
			final CharSequence[] items = { "THIN", "NORMAL", "THICK" };
			builder = new AlertDialog.Builder(this);
			builder.setTitle("Pencil Size");

			builder.setItems(items, new PencilSizeListener(this, items));
			dialog = builder.create();
			break;
		case 2: /* Image Picker */
			GridView pictureGrid = null;
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			// Only the grid from this inflated layout becomes the dialog's content.
			final View imagePicker = inflater.inflate(R.layout.image_select_layout, null);

			pictureGrid = (GridView) imagePicker.findViewById(R.id.select_gridview);

			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(pictureGrid);

			// A new catalog acts as the grid's adapter; ImagePickListener reacts to a pick and is
			// given the dialog.
			pictureGrid.setAdapter(new ImageCatalog(this));
			pictureGrid.setOnItemClickListener(new ImagePickListener(this, dialog));

			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	@Override
	public void onDestroy() {
		System.out.println("call on destroy");
		// Destroy the AdView.
		adView.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back while the color view is open closes it and returns to the drawing layout instead of
		// leaving.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (viewMode == 3)) {
			colorsLayout.setVisibility(View.GONE);
			mainLayout.setVisibility(View.VISIBLE);
			viewMode = 1; // on side menu view
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Keeps the current drawing so it can be restored in onResume.
	 */
	@Override
	protected void onPause() {
		System.out.println("Call on pause");
		// Keeps whatever bitmap the view returns so onResume can set it back.
		savedBitmap = templateView.getBitmap();
		// Pause the AdView.
		adView.pause();
		super.onPause();

	}

	@Override
	protected void onResume() {
		System.out.println("call on resume");
		// Nothing is restored until onPause has stored a bitmap.
		if ((savedBitmap != null) && (templateView != null)) {
			templateView.setBitmap(savedBitmap);
		}
		super.onResume();
		// Resume the AdView.
		adView.resume();
	}

	@Deprecated
	@Override
	public Object onRetainNonConfigurationInstance() {
		System.out.println("on retrain");
		// Keeps the paint view across a configuration change through this deprecated hook.
		return templateView;
	}
}
