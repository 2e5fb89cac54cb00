/*
 * Lets the user compose a named picture: pick a frame as the background, type a text, restyle it
 * with a font and a colour, then save the composed layout as a PNG. Each text is drawn by
 * renderText into a tightly sized embossed bitmap and handed to showTextBitmap, which records it
 * in three maps and either adds it to the DraggableImageView or replaces the bitmap it added
 * before. The font and colour listeners re-render whichever text the view reports as active, so
 * they share currentText, fontFileName and selectedColor with the text dialog. Saving needs a
 * frame and a text; it writes the layout's drawing cache to external storage and asks the media
 * scanner to index it. It then shows a loaded rewarded ad, or goes straight to MyCreationActivity,
 * and onAdClosed completes the ad route.
 */
package zone.stylistnamemaker;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import unnamed.AdReward;
import unnamed.RewardedAdController;
import unnamed.RewardedAdListener;
import unnamed.BackKeyState;
import unnamed.ImageAdapter;
import unnamed.BitmapItem;
import unnamed.CommonUtils;
import unnamed.AdRequestParams;
import unnamed.AdProvider;

public class EmpityCanvas extends Activity implements View.OnClickListener, RewardedAdListener, ActivityCompat.OnRequestPermissionsResultCallback {
    public static ImageView fontStyleButton;
    public static ImageView clearButton;
    public static boolean framesVisible = false;
    public static RelativeLayout bitmapLayout;
    public static boolean writeTextSelected = false;
    public static HorizontalListView frameList;
    public static HorizontalListView fontList;
    /**
     * Only ever cleared, in onDestroy.
     */
    private static HashMap<Integer, Integer> frameIdCache = new HashMap<Integer, Integer>();
    private RewardedAdController adManager;
    DraggableImageView img;
    ImageView bg;
    /**
     * Set by the frame list and never reset; saving is refused while it is false.
     */
    boolean frameSelected = false;
    /**
     * Set once a text bitmap has been shown; it gates both saving and the clear dialog.
     */
    boolean textWritten = false;
    /**
     * Asset file name that renderText always loads its typeface from; the font list overwrites it,
     * so a chosen font also applies to every later text.
     */
    String fontFileName = "ALGER.TTF";
    /**
     * Next index to hand out in showTextBitmap. It is static, so it is shared by all instances;
     * the clear dialog and onDestroy reset it to 0.
     */
    static int bitmapIndexCounter = 0;
    public boolean fontListVisible = false;
    private ImageView saveButton;
    private ImageView framesButton;
    private ImageView colorPickerButton;
    private ImageView writeTextButton;
    private String picturesPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
    private String writeTextFolder = "/WriteText/";
    /**
     * textIndexMap and indexTextMap are inverses, linking each text to its index. indexBitmapIdMap
     * links that index to the id returned by img.addBitmap, which updateBitmap needs to replace
     * the bitmap later.
     */
    private HashMap<String, Integer> textIndexMap = new HashMap<String, Integer>();
    private HashMap<Integer, String> indexTextMap = new HashMap<Integer, String>();
    private HashMap<Integer, Integer> indexBitmapIdMap = new HashMap<Integer, Integer>();
    String currentText = "";
    int currentIndex = 0;

    /**
     * 0 means no colour has been picked yet; the font listener then uses red.
     */
    int selectedColor = 0;

    /**
     * Every caller passes currentText, so the guard below holds in practice. A text seen before
     * reuses its index, and its old bitmap is replaced rather than a second one added. For
     * example, writing "Ann" first gives index 0, stores the id from addBitmap under 0 and moves
     * the counter to 1. Recolouring "Ann" later finds index 0 and calls updateBitmap with that
     * stored id.
     */
    private void showTextBitmap(Bitmap bitmap, String text) {
        BitmapItem item = new BitmapItem(bitmap);
        if (text.equalsIgnoreCase(currentText)) {
            if (textIndexMap.containsKey(currentText)) {
                currentIndex = textIndexMap.get(currentText);
            } else {
                indexTextMap.put(bitmapIndexCounter, currentText);
                textIndexMap.put(currentText, bitmapIndexCounter);
                currentIndex = bitmapIndexCounter;
                bitmapIndexCounter++;
            }
            if (indexBitmapIdMap.containsKey(currentIndex)) {
                img.updateBitmap(item, indexBitmapIdMap.get(currentIndex));
            } else {
                indexBitmapIdMap.put(currentIndex, img.addBitmap(item));
            }
            // Raising the view and invalidating it makes the new or changed bitmap visible over
            // the frame background.
            img.bringToFront();
            img.invalidate();
        }
    }

    class FrameItemClickListener implements AdapterView.OnItemClickListener {
        final Integer[] frameIds;

        FrameItemClickListener(Integer[] frameIds) {

            this.frameIds = frameIds;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes the same frameIds array that was given to the adapter, so the
            // tapped thumbnail and the background always match.
            bg.setBackgroundResource(frameIds[position]);
            frameSelected = true;
            Log.i("frame no", "" + position);
        }

    }

    /**
     * Thirty frame drawables, shown in the horizontal strip in this order.
     */
    private void setupFrameList() {
        final Integer[] frameIds = new Integer[]{R.drawable.frame_1, R.drawable.frame_2,
                R.drawable.frame_3, R.drawable.frame_4, R.drawable.frame_5, R.drawable.frame_6,
                R.drawable.frame_7, R.drawable.frame_8, R.drawable.frame_9, R.drawable.frame_10,
                R.drawable.frame_11, R.drawable.frame_12, R.drawable.frame_13,
                R.drawable.frame_14, R.drawable.frame_15, R.drawable.frame_16,
                R.drawable.frame_17, R.drawable.frame_18, R.drawable.frame_19,
                R.drawable.frame_20, R.drawable.frame_21, R.drawable.frame_22,
                R.drawable.frame_23, R.drawable.frame_24, R.drawable.frame_25,
                R.drawable.frame_26, R.drawable.frame_27, R.drawable.frame_28, R.drawable.frame_29, R.drawable.frame_30,};

        ImageAdapter frameAdapter = new ImageAdapter(getApplicationContext(), frameIds);
        frameList = (HorizontalListView) findViewById(R.id.hlvframes);
        frameList.setVisibility(ListView.VISIBLE);
        frameList.setAdapter(frameAdapter);
        // The strip is left visible here while framesVisible stays false, so the first tap on the
        // frames button only sets the flag and leaves the strip showing.
        frameList.setOnItemClickListener(new FrameItemClickListener(frameIds));
    }

    class FontItemClickListener implements AdapterView.OnItemClickListener {
        final String[] fontNames;

        FontItemClickListener(String[] fontNames) {
            this.fontNames = fontNames;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            // Nothing has been written yet, so a tap only leaves the list open.
            if (!currentText.equalsIgnoreCase("")) {
                // The position indexes the string array R.array.fontArray, while the strip shows
                // the 31 preview drawables. The array must list the fonts in the same order and
                // have at least 31 entries.
                fontFileName = fontNames[position];
                // Keeps the default red of the text dialog when no colour has been picked.
                if (selectedColor == 0) {
                    selectedColor = Color.RED;
                }

                // A negative index means no text is active, and the last written text is used.
                // Looking the index up in indexTextMap relies on the view's active index matching
                // the indexes assigned in showTextBitmap.
                if (img.getActiveBitmapIndex() >= 0) {
                    currentText = indexTextMap.get(img.getActiveBitmapIndex());
                }

                // renderText reads fontFileName, which was just set above, so the new font takes
                // effect here.
                Bitmap bmp = renderText(currentText, 80, selectedColor, fontFileName);


                if (bmp != null) {
                    showTextBitmap(bmp, currentText);
                }
                // The list closes after each successful pick.
                fontList.setVisibility(ListView.INVISIBLE);
                fontListVisible = false;

            }
        }


    }

    /**
     * Preview images whose order must match R.array.fontArray (see the comment in
     * FontItemClickListener).
     */
    private void setupFontList() {
        final Integer[] fontPreviewIds = {R.drawable.alger, R.drawable.arlrdbd
                , R.drawable.baskvill, R.drawable.bauhs93, R.drawable.bod_pstc
                , R.drawable.bradhitc, R.drawable.broadw, R.drawable.brushsci, R.drawable.centaur
                , R.drawable.coopbl, R.drawable.engr, R.drawable.freescpt, R.drawable.frscript
                , R.drawable.impact, R.drawable.itcblkad, R.drawable.itcedscr
                , R.drawable.anglesoctagon, R.drawable.bladeline, R.drawable.blockletter
                , R.drawable.breecbo, R.drawable.bulletcampus, R.drawable.cassandratwo
                , R.drawable.circusornate, R.drawable.corleone, R.drawable.dovelovetrial
                , R.drawable.earthkid, R.drawable.elektra, R.drawable.englishgothic
                , R.drawable.feathergraphy, R.drawable.magnetob, R.drawable.metalord};

        String[] fonts = getResources().getStringArray(R.array.fontArray);
        ImageAdapter fontAdapter = new ImageAdapter(getApplicationContext(), fontPreviewIds);
        // Relies on onCreate having already looked up fontList, as setupFontList does not look it
        // up itself.
        fontList.setAdapter(fontAdapter);
        fontList.setOnItemClickListener(new FontItemClickListener(fonts));
    }

    private void showClearTextDialog() {
        final Dialog dialog = new Dialog(this, R.style.CustomStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.cleartext_popup);
        // Cancelable, so back or an outside tap closes it without clearing anything.
        dialog.setCancelable(true);

        ImageView cancelButton = (ImageView) dialog.findViewById(R.id.cancelButton);
        ImageView okButton = (ImageView) dialog.findViewById(R.id.okButton);


        // The OK listener clears all texts; the cancel listener only closes the dialog.
        okButton.setOnClickListener(new ClearDialogOkListener(dialog));
        cancelButton.setOnClickListener(new ClearDialogCancelListener(dialog));

        dialog.show();
    }

    class ClearDialogOkListener implements View.OnClickListener {
        final Dialog dialog;

        ClearDialogOkListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // The texts' indexes go with their bitmaps, so that new ids and indexes start together.
            img.clearBitmaps();
            indexBitmapIdMap.clear();
            textIndexMap.clear();
            indexTextMap.clear();
            // The counter is static, so this also restarts numbering for any later instance.
            bitmapIndexCounter = 0;
            img.invalidate();
            dialog.cancel();
        }

    }

    class ClearDialogCancelListener implements View.OnClickListener {

        final Dialog dialog;

        ClearDialogCancelListener(Dialog dialog) {

            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.cancel();
        }

    }

    private void showWriteTextDialog() {
        final Dialog dialog = new Dialog(this, R.style.CustomStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout must provide editTxt, okButton and cancelButton, or the setOnClickListener
        // calls below fail.
        dialog.setContentView(R.layout.txt_popup);
        dialog.setCancelable(true);

        EditText editText = (EditText) dialog.findViewById(R.id.editTxt);
        ImageView okButton = (ImageView) dialog.findViewById(R.id.okButton);
        ImageView cancelButton = (ImageView) dialog.findViewById(R.id.cancelButton);
        okButton.setOnClickListener(new TextDialogOkListener(editText, dialog));
        cancelButton.setOnClickListener(new TextDialogCancelListener(dialog));
        dialog.show();

    }

    class TextDialogOkListener implements View.OnClickListener {
        final EditText editText;
        final Dialog dialog;

        TextDialogOkListener(EditText editText, Dialog dialog) {

            this.editText = editText;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // A missing or empty entry only shows a toast; in every branch the dialog is closed at
            // the end.
            if (editText.getText() == null) {
                Toast.makeText(EmpityCanvas.this, "No Txt Enter..", Toast.LENGTH_LONG).show();
            } else if (editText.getText().toString().equalsIgnoreCase("")) {
                Toast.makeText(EmpityCanvas.this, "No Txt Enter..", Toast.LENGTH_LONG).show();
            } else {
                // Becomes the text that later font and colour changes re-render when no text is
                // active.
                currentText = editText.getText().toString();
                // New text always starts red at size 80, whatever colour was picked before; the
                // typeface still comes from fontFileName.
                Bitmap bitmap = renderText(editText.getText().toString(), 80, Color.RED, null);
                if (bitmap != null) {
                    showTextBitmap(bitmap, currentText);
                    // Marks that saving and clearing are now allowed.
                    textWritten = true;
                } else {
                    Toast.makeText(EmpityCanvas.this, "Error..", Toast.LENGTH_LONG).show();
                }
            }
            dialog.cancel();
        }

    }

    class TextDialogCancelListener implements View.OnClickListener {
        final Dialog dialog;

        TextDialogCancelListener(Dialog dialog) {

            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.cancel();
        }
    }

    /**
     * The picker opens with red as its starting colour.
     */
    private void showColorPicker() {
        ColorPickerDialog colorPickerDialog =
                new ColorPickerDialog(this, Color.RED, new ColorSelectListener());

        colorPickerDialog.show();
    }

    class ColorSelectListener implements ColorPickerDialog.OnColorSelectedListener {

        @Override
        public void onColorSelected(int color) {
            // A colour picked before any text is written is dropped and not stored in
            // selectedColor.
            if (!currentText.equalsIgnoreCase("")) {
                // Stored so later font changes keep this colour.
                selectedColor = color;

                // As in the font listener, the active text of the view is the one re-rendered; a
                // negative index keeps the last written text.
                if (img.getActiveBitmapIndex() >= 0) {
                    currentText = indexTextMap.get(img.getActiveBitmapIndex());
                }

                Bitmap bmp = renderText(currentText, 80, color, fontFileName);

                if (bmp != null) {
                    showTextBitmap(bmp, currentText);
                } else {
                    Toast.makeText(EmpityCanvas.this, "No Txt Enter..", Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    /**
     * Captures what bitmapLayout shows through its drawing cache and stores bitmap, path and URI
     * in CommonUtils static fields. The file goes to the external storage root under a folder
     * named CommonUtils.appFolderName, named with the folder name, the current time in
     * milliseconds and ".png", so each save gets a new name.
     */
    private void saveImage() {
        bitmapLayout.setDrawingCacheEnabled(true);
        CommonUtils.savedBitmap = bitmapLayout.getDrawingCache();
        String dirPath = Environment.getExternalStorageDirectory().toString();
        File filesDir = new File(dirPath + "/" + CommonUtils.appFolderName);

        // mkdirs returns false when the folder already exists; its result is not checked, and a
        // missing folder makes the write below fail into the catch.
        filesDir.mkdirs();
        File image = new File(filesDir, CommonUtils.appFolderName + System.currentTimeMillis() + ".png");
        CommonUtils.savedImagePath = image.getPath();

        CommonUtils.savedImageUri = Uri.parse(CommonUtils.savedImagePath);
        // A file with the same name is removed first so the write starts from an empty file.
        if (image.exists()) {
            image.delete();
        }
        try {
            if (!image.exists()) {
                image.createNewFile();
            }

            // Compress the bitmap as PNG into the file
            FileOutputStream stream = new FileOutputStream(image);
            // PNG is lossless, so Bitmap.compress ignores the quality of 80.
            CommonUtils.savedBitmap.compress(Bitmap.CompressFormat.PNG, 80, stream);
            stream.close();
            Toast.makeText(getApplicationContext(), "Saved Successfully", Toast.LENGTH_SHORT).show();

            // Turning the cache off again lets the next save capture a fresh drawing.
            bitmapLayout.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            // Without a written file there is nothing to scan or show.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Save Failed", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The URI is rebuilt as a file URI, which the scan broadcast expects, replacing the parsed
        // path set above.
        CommonUtils.savedImageUri = Uri.fromFile(new File(CommonUtils.savedImagePath));
        intent.setData(CommonUtils.savedImageUri);
        // Asks the media scanner to index the new file so it shows up in galleries.
        sendBroadcast(intent);
        goToCreationsOrAd();

    }

    /**
     * With an ad ready the move to MyCreationActivity waits for onAdClosed; otherwise it happens
     * now. FLAG_ACTIVITY_CLEAR_TOP brings an existing MyCreationActivity forward by closing the
     * activities above it in the task.
     */
    private void goToCreationsOrAd() {
        if (adManager.isLoaded()) {
            adManager.show();
        } else {
            Intent intent = new Intent(this, MyCreationActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    private void loadAd() {
        // A request is only made while no ad is held; onCreate and onAdClosed call this.
        if (!adManager.isLoaded()) {


            adManager.loadAd("YOUR_REWARDED_AD_UNIT_ID", new AdRequestParams.Builder().build());

        }
    }

    /**
     * Draws the text in one line on a transparent bitmap just large enough for it. The typeface
     * always comes from the fontFileName field, so fontName has no effect. Empty text gives width
     * 0, which Bitmap.createBitmap rejects with an exception; every caller checks for empty text
     * first.
     */
    public Bitmap renderText(String text, float textSize, int textColor, String fontName) {
        // Light comes from direction (0, 1, 0) with ambient 0.3, specular 0.7 and a blur radius of
        // 2, giving the letters a raised look.
        EmbossMaskFilter mask = new EmbossMaskFilter(new float[]{0f, 1f, 0f}, 0.3f, 0.7f, 2f);

        Paint paint = new Paint();
        paint.setMaskFilter(mask);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);

        Typeface tf = Typeface.createFromAsset(getAssets(), fontFileName);
        paint.setTypeface(tf);

        // Drawing at y = baseline puts the tallest glyph at the top edge. For example, ascent
        // -74.2 and descent 19.5 give baseline 74.2 and height (int) 94.2 = 94; a measured width
        // of 200.6 becomes 201.
        float baseline = -paint.ascent(); // ascent() is negative
        int width = (int) (paint.measureText(text) + 0.5f); // round
        int height = (int) (baseline + paint.descent() + 0.5f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onClick(View v) {
        // Every button of the screen is routed here by view id.
        switch (v.getId()) {
            case R.id.saveimgbtn:
                // requestPermissions returns at once; the answer arrives later in
                // onRequestPermissionsResult with code 2, and the checks below do not wait for it.
                StoragePermissionHelper storagePermissionHelper = new StoragePermissionHelper(this);
                storagePermissionHelper.requestStoragePermission();
                // A missing frame is reported before a missing text.
                if (!frameSelected)
                    Toast.makeText(getApplicationContext(),
                            "First select Frame", Toast.LENGTH_SHORT).show();
                else if (textWritten)
                    saveImage();
                else {
                    Toast.makeText(getApplicationContext(),
                            "First select Frame And WriteText", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fontstylebtn:
                // The font and frame strips are shown one at a time: opening fonts hides the
                // frames strip.
                if (fontListVisible) {
                    fontList.setVisibility(ListView.INVISIBLE);
                    fontListVisible = false;
                } else {
                    fontList.setVisibility(ListView.VISIBLE);
                    frameList.setVisibility(ListView.INVISIBLE);
                    fontListVisible = true;
                }
                break;

            case R.id.writtext:
                writeTextSelected = true;
                if (writeTextSelected) {
                    showWriteTextDialog();
                }

                break;
            case R.id.frames:


                // Toggles the frame strip and hides the font strip when it opens.
                if (!framesVisible) {
                    fontList.setVisibility(ListView.INVISIBLE);
                    fontListVisible = false;
                    frameList.setVisibility(ListView.VISIBLE);

                    framesVisible = true;
                } else if (framesVisible) {
                    frameList.setVisibility(ListView.INVISIBLE);
                    framesVisible = false;
                }
                break;
            case R.id.colorpickerbtn:
                // Both strips are closed so they do not cover the canvas behind the colour picker.
                fontList.setVisibility(ListView.INVISIBLE);
                fontListVisible = false;
                frameList.setVisibility(ListView.INVISIBLE);
                framesVisible = false;
                showColorPicker();
                break;
            case R.id.clearbtn:

                // The clear dialog is offered only after a text has been written.
                if (textWritten) {
                    showClearTextDialog();
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            "First select Text or Write", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empity_canvas);

        // Sets up the banner and the two ad units before the rewarded ad controller.
        CommonUtils.showBannerAd(this, (RelativeLayout) findViewById(R.id.adView));
        CommonUtils.initAdUnit(this, CommonUtils.primaryAdUnit);
        CommonUtils.initSecondaryAdUnit(this, CommonUtils.secondaryAdUnit);

        // The listener is attached before loadAd so that onAdClosed reaches this activity.
        adManager = AdProvider.getRewardedAdController(this);
        adManager.setListener(this);
        loadAd();

        // Initialises the shared ImageLoader with default settings for this application context.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

        saveButton = (ImageView) findViewById(R.id.saveimgbtn);
        saveButton.setOnClickListener(this);


        // Must be looked up before setupFontList runs, because that method uses this field
        // directly.
        fontList = (HorizontalListView) findViewById(R.id.myhlvtypeface);
        // img and bg are used by the list and dialog listeners, so they are found before those
        // listeners are set up.
        img = (DraggableImageView) findViewById(R.id.imageview);

        bg = (ImageView) findViewById(R.id.imgbg);

        bitmapLayout = (RelativeLayout) findViewById(R.id.bitmaplayout);

        framesButton = (ImageView) findViewById(R.id.frames);
        framesButton.setOnClickListener(this);

        colorPickerButton = (ImageView) findViewById(R.id.colorpickerbtn);

        colorPickerButton.setOnClickListener(this);
        fontStyleButton = (ImageView) findViewById(R.id.fontstylebtn);
        fontStyleButton.setOnClickListener(this);
        writeTextButton = (ImageView) findViewById(R.id.writtext);
        writeTextButton.setOnClickListener(this);
        clearButton = (ImageView) findViewById(R.id.clearbtn);
        clearButton.setOnClickListener(this);
        setupFontList();
        setupFrameList();

    }


    @Override
    protected void onDestroy() {
        // Resets the static counter and the maps so the next instance starts numbering at 0 again.
        adManager.destroy(this);
        BackKeyState.active = false;
        textIndexMap.clear();
        indexTextMap.clear();
        frameIdCache.clear();
        indexBitmapIdMap.clear();
        bitmapIndexCounter = 0;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While BackKeyState.active is set, the first press only clears it and the activity stays
        // open.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            if (!BackKeyState.active) {
                finish();
            } else {
                BackKeyState.active = false;
            }
        }
        // Returning false leaves the key event unconsumed.
        return false;
    }


    @Override
    public void onPause() {
        super.onPause();
        // The ad controller follows the activity's pause and resume.
        adManager.pause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        adManager.resume(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onVideoStarted() {

    }

    @Override
    public void onAdClosed() {
        // Completes the route started in goToCreationsOrAd and then requests the next ad.
        Intent intent = new Intent(this, MyCreationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        loadAd();
    }

    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onAdFailedToLoad(int errorCode) {


    }

    @Override
    public void onRewarded(AdReward reward) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes 1 to 5 all react the same way: a denial or an empty result, as when the request is
        // cancelled, shows a toast, and a grant does nothing more. StoragePermissionHelper uses
        // code 2.
        switch (requestCode) {

            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(this, "Permission Denied By User, you are not Allowed to use this feature", Toast.LENGTH_LONG).show();
                }
                return;
            }

            case 3: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(this, "Permission Denied By User, you are not Allowed to use this feature", Toast.LENGTH_LONG).show();
                }
                return;
            }

            case 4: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(this, "Permission Denied By User, you are not Allowed to use this feature", Toast.LENGTH_LONG).show();
                }
                return;
            }
            case 5: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(this, "Permission Denied By User, you are not Allowed to use this feature", Toast.LENGTH_LONG).show();
                }
                return;
            }

            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(this, "Permission Denied By User, you are not Allowed to use this feature", Toast.LENGTH_LONG).show();
                }
                return;
            }

            case 1234: {
                // For 1234 the overlay permission is checked through Settings.canDrawOverlays,
                // which exists only from API 23 on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(this)) {
                        Toast.makeText(this, "SYSTEM_ALERT_WINDOW Permission Denied ", Toast.LENGTH_LONG).show();
                        // A denied overlay permission also reports a missing grant result
                        if (grantResults.length <= 0
                                || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(this, "Permission Denied By User, you are not Allowed to use this feature", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                return;
            }

            default:
                break;
        }
    }


    /**
     * Asks for WRITE_EXTERNAL_STORAGE with request code 2, which onRequestPermissionsResult
     * handles.
     */
    public class StoragePermissionHelper {
        Activity activity;

        public StoragePermissionHelper(Activity activity) {
            this.activity = activity;
        }

        public void requestStoragePermission() {
            // When Android reports that a rationale should be shown, only the toast appears and no
            // request is made, so the user has to grant the permission in App Settings.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(activity,
                        "External Storage permission needed. Please allow in App Settings for additional functionality.",
                        Toast.LENGTH_LONG).show();

            } else {
                ActivityCompat
                        .requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                2);
            }
        }

    }
}
