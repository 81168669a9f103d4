/*
 * Shows a grid of the files of one kind (image, audio or video) found in the folder that
 * SaveToStorageUtil.getRealFolderFile() returns, with the kind taken from the launching Intent's
 * "type" extra. MyGalleryAsy rebuilds the path lists off the main thread, then hands them to
 * WorkAdapter, which reads the same lists by grid position. A tap on a cell records its position
 * and toggles a button panel; the panel's buttons either open the file or move it back to the
 * folder recorded for it in four parallel TinyDB lists, after which the grid is reloaded. An
 * interstitial ad is kept loaded and shown on back press when ready.
 */
package com.ralrobex.master.speed.gallerylocker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrobex.master.speed.R;
import com.ralrobex.master.speed.TinyDB;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.yanzhenjie.mediascanner.MediaScanner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The grid click handler, onClick, unHide and the loader task all share the fields below, so
 * `type` and `position` must be set before any of them runs.
 */
public class TattoGallery extends Activity {

	File nomediaFile, nomediafodler;
	MediaScanner mediaScanner;
	String NOMEDIA = ".nomedia";
	private DisplayImageOptions options;
	private LinearLayout adLayout;
	private AdView adview;
	/**
	 * Raw names from the last File.list() call for that kind; each load overwrites them.
	 */
	public  String[] videoFileList;
	public  String[] audioFileList;
	TextView tv;
	private GridView gridView;
	LinearLayout buttonPanel;
	InterstitialAd mInterstitialAd;
	TinyDB tinyDB;
	/**
	 * These are static, so every instance of the activity sees the same lists. onCreate replaces
	 * them with empty ones, and unHide replaces them with copies read from TinyDB.
	 */
	public static ArrayList<String> final_pathlist, filename_list,
			initial_pathlist;
	public static ArrayList<Boolean> boolean_list;

	/**
	 * Each entry is the folder's file URI string plus "/" and the file name, and its index equals
	 * the grid cell index.
	 */
	private ArrayList<String> photo = new ArrayList<String>();
	private String[] imageFileList;
	public ArrayList<String> audio_arraylist = new ArrayList<String>();
	public ArrayList<String> video_arraylist = new ArrayList<String>();
	/**
	 * Starts with 100 slots, but readAudio and readVideo reallocate it to the folder's listing
	 * length before filling it. WorkAdapter reads the label for cell k from fileName[k].
	 */
	String[] fileName = new String[100];
	/**
	 * Comes from the Intent extra "type". Every branch calls equalsIgnoreCase on it, so a launch
	 * without that extra throws NullPointerException at the first check.
	 */
	String type;
	String filePath;
	/**
	 * The index of the last tapped cell. It stays 0 until the first tap, so the panel buttons act
	 * on the first entry if pressed before any tap.
	 */
	int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.work_category);

		ImageLoaderConfiguration config = ImageLoaderConfiguration
				.createDefault(this.getApplicationContext());
		// The loader has to be set up before the first getView of an image grid calls
		// ImageLoader.getInstance().loadImage.
		ImageLoader.getInstance().init(config);

		tv = (TextView) findViewById(R.id.tvnophoto);
		adLayout = (LinearLayout) findViewById(R.id.adLayout);

		type = getIntent().getStringExtra("type");
		
		filename_list = new ArrayList<String>();
		initial_pathlist = new ArrayList<String>();
		final_pathlist = new ArrayList<String>();
		boolean_list = new ArrayList<Boolean>();
		buttonPanel = (LinearLayout) findViewById(R.id.buttonPanel);
		tinyDB = new TinyDB(TattoGallery.this);
		mInterstitialAd = new InterstitialAd(this);

		mInterstitialAd.setAdUnitId(getResources().getString(
				R.string.adMobinterstial));

		// The first ad is loaded at once so it may be ready by the time back is pressed.
		// onAdClosed loads the next one so a later back press can show another.
		requestNewInterstitial();
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();

				super.onAdClosed();
			}
		});

		gridView = (GridView) findViewById(R.id.gridView);

		

		// Each tap flips the panel between visible and invisible and also stores the tapped index.
		// A second tap on a different cell therefore hides the panel but still retargets its
		// buttons to that cell.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (buttonPanel.getVisibility() == View.VISIBLE) {
					buttonPanel.setVisibility(View.INVISIBLE);
				} else {
					buttonPanel.setVisibility(View.VISIBLE);
				}
				buttonPanel.bringToFront();
				position = arg2;

			}
		});

		// The grid stays empty until the task's onPostExecute sets the adapter.
		MyGalleryAsy obj = new MyGalleryAsy();
		obj.execute();
	}

	public void viewMedia() {

	}

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();

		mInterstitialAd.loadAd(adRequest);
	}

	@Override
	public void onBackPressed() {
		// The ad is shown only if it has finished loading. super.onBackPressed runs right after in
		// either case, so the activity finishes while the ad is up.
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
		super.onBackPressed();
	}

	
	/**
	 * Finds the selected file's name among the stored hidden-file names, moves every match back to
	 * its stored original folder, writes the four lists back to TinyDB and reloads the grid. It
	 * needs `position` to be a valid index into the list for the current type.
	 */
	public void unHide() {


			filename_list.clear();
			initial_pathlist.clear();
			final_pathlist.clear();
			boolean_list.clear();
			// These lists are reloaded from TinyDB each time so the match below works on the
			// stored state, not on in-memory lists, under the keys the hiding side writes.
			filename_list = tinyDB.getListString(Constants.PREF_Filename_List);
			initial_pathlist = tinyDB.getListString(Constants.PREF_Initail_List);
			final_pathlist = tinyDB.getListString(Constants.PREF_Final_List);
			boolean_list = tinyDB.getListBoolean(Constants.PREF_Boolean_List);
			// The three branches below differ only in which list supplies the selected path.
			if (type.equalsIgnoreCase("image")) {


				filePath = photo.get(position);
				File imageFile = new File(filePath);

				// File.getName() holds no "/", so indexOf returns -1 and substring(0) keeps the
				// whole name: "a.jpg" stays "a.jpg".
				String filename2 = imageFile.getName().substring(
						imageFile.getName().indexOf("/") + 1);
				// The four lists read above are parallel: entry i in filename_list,
				// initial_pathlist, final_pathlist and boolean_list all describe the same hidden
				// file. Every add or remove must touch all four at the same index, or later
				// lookups will pair a name with another file's paths. A file that cannot be moved
				// back keeps its entry.
				for (int i = 0; i < filename_list.size(); i++) {
					String name = filename_list.get(i);
					// The match ignores case, so a stored "a.jpg" matches "A.JPG". The source path
					// given to moveFile uses the name on disk (filename2), not the stored
					// spelling.
					if (name.equalsIgnoreCase(filename2)) {
						String initialPath = initial_pathlist.get(i);
						String finalpath =final_pathlist.get(i);
						Boolean status = boolean_list.get(i);

						// move the file from the hidden folder back to where it came from
						if (!moveFile(finalpath,filename2,initialPath, this)) continue;
						boolean_list.remove(i);
						initial_pathlist.remove(i);
						final_pathlist.remove(i);
						filename_list.remove(i);
						

					}

				}

				// The lists are written back even when nothing matched, which stores the same
				// contents again.
				tinyDB.putListString(Constants.PREF_Filename_List, filename_list);
				tinyDB.putListString(Constants.PREF_Initail_List, initial_pathlist);
				tinyDB.putListString(Constants.PREF_Final_List, final_pathlist);
				tinyDB.putListBoolean(Constants.PREF_Boolean_List, boolean_list);
				MyGalleryAsy obj = new MyGalleryAsy();
				obj.execute();

			}
			// Same steps as the image branch, with the path taken from audio_arraylist.
			if (type.equalsIgnoreCase("audio")) {

				filePath = audio_arraylist.get(position);
				File imageFile = new File(filePath);

				String filename2 = imageFile.getName().substring(
						imageFile.getName().indexOf("/") + 1);
				for (int i = 0; i < filename_list.size(); i++) {
					String name = filename_list.get(i);
					if (name.equalsIgnoreCase(filename2)) {
						String initialPath = initial_pathlist.get(i);
						
						String finalpath =final_pathlist.get(i);
						Boolean status = boolean_list.get(i);
						if (!moveFile(finalpath,filename2,initialPath, this)) continue;
						boolean_list.remove(i);
						initial_pathlist.remove(i);
						final_pathlist.remove(i);
						filename_list.remove(i);
						
					}

				}
				tinyDB.putListString(Constants.PREF_Filename_List, filename_list);
				tinyDB.putListString(Constants.PREF_Initail_List, initial_pathlist);
				tinyDB.putListString(Constants.PREF_Final_List, final_pathlist);
				tinyDB.putListBoolean(Constants.PREF_Boolean_List, boolean_list);

				
				MyGalleryAsy obj = new MyGalleryAsy();
				obj.execute();

			}
			// Same steps as the image branch, with the path taken from video_arraylist.
			if (type.equalsIgnoreCase("video")) {
				
				filePath = video_arraylist.get(position);
				File imageFile = new File(filePath);

				String filename2 = imageFile.getName().substring(
						imageFile.getName().indexOf("/") + 1);
				for (int i = 0; i < filename_list.size(); i++) {
					String name = filename_list.get(i);
					if (name.equalsIgnoreCase(filename2)) {
						String initialPath = initial_pathlist.get(i);
						
						String finalpath =final_pathlist.get(i);
						Boolean status = boolean_list.get(i);
						if (!moveFile(finalpath,filename2,initialPath, this)) continue;
						boolean_list.remove(i);
						initial_pathlist.remove(i);
						final_pathlist.remove(i);
						filename_list.remove(i);
						
					}

				}
				tinyDB.putListString(Constants.PREF_Filename_List, filename_list);
				tinyDB.putListString(Constants.PREF_Initail_List, initial_pathlist);
				tinyDB.putListString(Constants.PREF_Final_List, final_pathlist);
				tinyDB.putListBoolean(Constants.PREF_Boolean_List, boolean_list);

				
				MyGalleryAsy obj = new MyGalleryAsy();
				obj.execute();

			}
		

	}

	/**
	 * Dispatches on the clicked view's id. For Unhide, the panel is hidden after unHide has
	 * started the reload.
	 */
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnUnhide:

			Toast.makeText(this, "Clicked", Toast.LENGTH_SHORT).show();
			
			unHide();
			
			buttonPanel.setVisibility(View.INVISIBLE);
			break;
		case R.id.btnView:
			if (type.equalsIgnoreCase("image")) {
				filePath = photo.get(position);
				// Request code 1 makes onActivityResult run when ImageDetail returns; it reloads
				// the grid only on RESULT_OK.
				startActivityForResult(new Intent(TattoGallery.this, ImageDetail.class)
						.putExtra("path", filePath)
						.putStringArrayListExtra("photo", photo)
						.putExtra("pos", position), 1);

			}

			if (type.equalsIgnoreCase("video")) {
				filePath = video_arraylist.get(position);

				// The path is the file URI string built by readVideo, parsed back into a Uri. The
				// wildcard MIME type and the chooser let the user pick any app that accepts video.
				Intent intent = new Intent(Intent.ACTION_VIEW);

				intent.setDataAndType(Uri.parse(filePath), "video/*");
				startActivity(Intent.createChooser(intent,
						"Complete action using"));

			}
			if (type.equalsIgnoreCase("audio")) {
				filePath = audio_arraylist.get(position);
				Intent intent = new Intent(Intent.ACTION_VIEW);

				intent.setDataAndType(Uri.parse(filePath), "audio/*");
				startActivity(Intent.createChooser(intent,
						"Complete action using"));

			}
			break;

		}
	}
	
	


	/**
	 * This moves the file by copying it and then deleting the source. The delete only runs after
	 * the copy has been flushed and closed. Any exception before that jumps to the catch, so the
	 * source is never removed after a failed copy. It returns whether the source is gone.
	 */
	private boolean moveFile(String inputPath, String inputFile, String outputPath,
			Context context) {

		InputStream in = null;
		OutputStream out = null;
		try {

			// create output directory if it doesn't exist
			File dir = new File(outputPath);
			// mkdirs creates every missing parent, so an original folder that was removed since
			// hiding is rebuilt before the copy.
			if (!dir.exists()) {
				dir.mkdirs();
			}

			in = new FileInputStream(inputPath + "/" + inputFile);
		
			out = new FileOutputStream(outputPath + "/" + inputFile);

			// read returns the count actually filled and -1 at the end, and only that count is
			// written. A 2500-byte file takes passes of 1024, 1024 and 452 bytes.
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();

			// write the output file
			out.flush();
			out.close();

			File file = new File(inputPath + "/" + inputFile);
			File file2 = new File(outputPath + "/" + inputFile);
			
			// Both paths are scanned: the new one so the media index picks up the restored file,
			// the old one so its stale entry is looked at again.
			MediaScannerConnection.scanFile(context, new String[] { file2
					.toString() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
							Log.i("ExternalStorage", "Scanned " + path + ":");
							Log.i("ExternalStorage", "-> uri=" + uri);
						}
					});
			MediaScannerConnection
					.scanFile(context, new String[] { file.toString() }, null,
							new MediaScannerConnection.OnScanCompletedListener() {
								public void onScanCompleted(String path, Uri uri) {
									Log.i("ExternalStorage", "Scanned " + path
											+ ":");
									Log.i("ExternalStorage", "-> uri=" + uri);
								}
							});
			ContentResolver resolver = getContentResolver();
			// delete the original file
			File f = new File(inputPath + "/" + inputFile);
			f.delete();
			
			
			// This drops any media index row that still points at the old path, whether or not the
			// delete above succeeded.
			deleteFileFromMediaStore(resolver, file);
		} catch (FileNotFoundException fnfe1) {
			Log.e("tag", fnfe1.getMessage());
		} catch (Exception e) {
			Log.e("tag", e.getMessage());
		} finally {
			// The streams may already be closed by the happy path. Calling close on a closed
			// FileInputStream or FileOutputStream has no effect, so closing again is harmless.
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				Log.e("tag", e.getMessage());
			}
		}
		// The result depends only on whether the source path exists now. A source that was already
		// missing before the call also yields true.
		return !new File(inputPath + "/" + inputFile).exists();
	}

	/**
	 * Deletes every row in the external files table whose DATA column equals the file's canonical
	 * path. The absolute path is tried only when that removed no rows and the two spellings
	 * differ, for example when the path runs through a symbolic link.
	 */
	public static void deleteFileFromMediaStore(final ContentResolver resolver,
			final File file) {
		String canonicalPath;
		try {
			canonicalPath = file.getCanonicalPath();
		} catch (IOException e) {
			// If the canonical path cannot be resolved, the absolute path is used for both tries.
			// The second try then never runs, because the strings are equal.
			canonicalPath = file.getAbsolutePath();
		}
		final Uri uri = MediaStore.Files.getContentUri("external");
		final int result = resolver
				.delete(uri, MediaStore.Files.FileColumns.DATA + "=?",
						new String[] { canonicalPath });
		if (result == 0) {
			final String absolutePath = file.getAbsolutePath();
			if (!absolutePath.equals(canonicalPath)) {
				resolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?",
						new String[] { absolutePath });
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code that returns RESULT_OK reloads the grid, not only the ImageDetail
		// request.
		if (resultCode == RESULT_OK) {
			photo.clear();
			MyGalleryAsy obj = new MyGalleryAsy();
			obj.execute();

		}

	}

	/**
	 * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker, so the
	 * dialog is up for the whole scan. Each run builds a fresh adapter instead of updating the old
	 * one.
	 */
	public class MyGalleryAsy extends AsyncTask<Void, Void, Void> {

		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(TattoGallery.this, "", "Loading ...",
					true);
			dialog.show();

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// All three lists are cleared, so after the scan only the list for the current type
			// has entries.
			photo.clear();
			audio_arraylist.clear();
			video_arraylist.clear();
			if (type.equalsIgnoreCase("image")) {
				readImage();

			}
			if (type.equalsIgnoreCase("audio")) {
				readAudio();

			}
			if (type.equalsIgnoreCase("video")) {
				readVideo();

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dialog.dismiss();
			WorkAdapter adapter = new WorkAdapter(TattoGallery.this);
			adapter.notifyDataSetChanged();
			gridView.setAdapter(adapter);
			// The empty-state text follows the new count, which also overrides any visibility the
			// read methods set during the scan.
			tv.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);

		}
	}

	/**
	 * Lists the folder, creating it first if missing, and keeps the entries whose extension
	 * isAudio accepts. Any exception ends the scan silently with whatever has been gathered so
	 * far.
	 */
	public void readAudio() {
		try {
			File f = SaveToStorageUtil.getRealFolderFile();
			if (!f.exists()) {

				f.mkdirs();

			}

			String directpath = Uri.fromFile(f).toString() + "/";
			int i = 0;

			if (f.isDirectory()) {
				audioFileList = f.list();
				if (audioFileList != null) {
					fileName = new String[audioFileList.length];
					for (int i2 = 0; i2 < audioFileList.length; i2++) {
						File readFile = new File(directpath + audioFileList[i2]);
						if (isAudio(readFile)) {
							audio_arraylist.add(directpath + audioFileList[i2]);
							// fileName has a slot per listed file. i counts only matching files,
							// so fileName[k] is the name of audio_arraylist entry k.
							fileName[i] = readFile.getName().substring(
									readFile.getName().indexOf("/") + 1);
							i++;
						}

					}

				}

				else if (audioFileList.length == 0) {
					tv.setVisibility(View.VISIBLE);
				}
			} else {
				tv.setVisibility(View.VISIBLE);

			}
		} catch (Exception e) {
		}

	}

	/**
	 * Same scan as readAudio, using isVideo and filling video_arraylist and fileName.
	 */
	public void readVideo() {
		try {
			File f = SaveToStorageUtil.getRealFolderFile();
			if (!f.exists()) {

				f.mkdirs();

			}

			String directpath = Uri.fromFile(f).toString() + "/";
			int i = 0;

			if (f.isDirectory()) {
				videoFileList = f.list();
				if (videoFileList != null) {
					fileName = new String[videoFileList.length];
					for (int i2 = 0; i2 < videoFileList.length; i2++) {
						File readFile = new File(directpath + videoFileList[i2]);
						if (isVideo(readFile)) {
							video_arraylist.add(directpath + videoFileList[i2]);
							// fileName[k] is the name of video_arraylist entry k, because i counts
							// only accepted files.
							fileName[i] = readFile.getName().substring(
									readFile.getName().indexOf("/") + 1);
							i++;
						}

					}

				}

				else if (videoFileList.length == 0) {
					tv.setVisibility(View.VISIBLE);
				}
			} else {
				tv.setVisibility(View.VISIBLE);

			}
		} catch (Exception e) {
		}

	}

	/**
	 * Same scan as readAudio, but it keeps jpg, png and jpeg files in photo and fills no name
	 * array, since image cells show the picture instead of a label.
	 */
	private void readImage() {

		try {
			File f = SaveToStorageUtil.getRealFolderFile();
			if (!f.exists()) {

				f.mkdirs();

			}

			String directpath = Uri.fromFile(f).toString() + "/";

			if (f.isDirectory()) {
				imageFileList = f.list();
				if (imageFileList != null) {
					for (int i = 0; i < imageFileList.length; i++) {
						File readFile = new File(directpath + imageFileList[i]);
						if (checkextension(readFile)) {
							photo.add(directpath + imageFileList[i]);
						}

					}

				}

				else if (imageFileList.length == 0) {
					tv.setVisibility(View.VISIBLE);
				}
			} else {
				tv.setVisibility(View.VISIBLE);

			}
		} catch (Exception e) {
		}

	}

	/**
	 * Only the fully mounted state counts, so storage mounted read-only returns false.
	 */
	public static boolean isSdPresent() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public boolean checkextension(File file) {

		boolean flag = false;
		// The extension is everything after the last dot, compared without case. "a.JPG" matches,
		// and so does "a.b.jpg". A name with no dot is compared whole.
		String filename1 = file.getName().substring(
				file.getName().lastIndexOf(".") + 1);
		if (filename1.equalsIgnoreCase("jpg")
				|| filename1.equalsIgnoreCase("png")
				|| filename1.equalsIgnoreCase("jpeg")) {
			flag = true;
		}

		return flag;

	}

	/**
	 * "3gp" is accepted here and also by isVideo, so a .3gp file shows up in both the audio and
	 * the video grid.
	 */
	public boolean isAudio(File file) {

		boolean flag = false;
		// The same last-dot rule as checkextension applies. A name with no dot is compared whole.
		String filename1 = file.getName().substring(
				file.getName().lastIndexOf(".") + 1);
		if (filename1.equalsIgnoreCase("mp3")
				|| filename1.equalsIgnoreCase("ogg")
				|| filename1.equalsIgnoreCase("m4a")
				|| filename1.equalsIgnoreCase("amr")
				|| filename1.equalsIgnoreCase("3gp")
				|| filename1.equalsIgnoreCase("wav")
				|| filename1.equalsIgnoreCase("PCM")
				|| filename1.equalsIgnoreCase("wma")
				|| filename1.equalsIgnoreCase("mpc")
				|| filename1.equalsIgnoreCase("3gp")) {
			flag = true;
		}

		return flag;

	}

	public boolean isVideo(File file) {

		boolean flag = false;
		// The same last-dot rule as checkextension applies. A name with no dot is compared whole.
		String filename1 = file.getName().substring(
				file.getName().lastIndexOf(".") + 1);
		if (filename1.equalsIgnoreCase("mp4")
				|| filename1.equalsIgnoreCase("3gp")
				|| filename1.equalsIgnoreCase("webm")
				|| filename1.equalsIgnoreCase("mkv")
				|| filename1.equalsIgnoreCase("avi")
				|| filename1.equalsIgnoreCase("flv")
				|| filename1.equalsIgnoreCase("mov")
				|| filename1.equalsIgnoreCase("asf")
				|| filename1.equalsIgnoreCase("wmv")
				|| filename1.equalsIgnoreCase("vob")) {
			flag = true;
		}

		return flag;

	}

	/**
	 * getActiveNetworkInfo returns null when no network is active, which gives false here. A
	 * connection that is still being set up already counts as online.
	 */
	private boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	/**
	 * Count and items come from the list chosen by `type`; any value other than image or video
	 * falls through to the audio list.
	 */
	public class WorkAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		WorkAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			if (type.equalsIgnoreCase("image")) {
				return photo.size();
			} else if (type.equalsIgnoreCase("video")) {
				return video_arraylist.size();
			} else {
				return audio_arraylist.size();
			}

		}

		@Override
		public Object getItem(int position) {

			if (type.equalsIgnoreCase("image")) {
				return photo.get(position);
			} else if (type.equalsIgnoreCase("video")) {
				return video_arraylist.get(position);
			} else {
				return audio_arraylist.get(position);
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A recycled cell reuses the holder stored in its tag, so findViewById runs only when
			// a cell is inflated.
			final ViewHolder holder;
			View view = convertView;
			if (view == null) {
				view = inflater.inflate(R.layout.item_grid_image, parent, false);
				holder = new ViewHolder();

				holder.textView = (TextView) view.findViewById(R.id.text);
				holder.imageView = (ImageView) view.findViewById(R.id.image);
				holder.progressBar = (ProgressBar) view
						.findViewById(R.id.progress);

				view.setTag(holder);

			} else {
				holder = (ViewHolder) view.getTag();
			}
			// Unlike the image check, this comparison is case-sensitive.
			if (type.equals("audio")) {
				for (int i = 0; i < audio_arraylist.size(); i++) {

					holder.imageView.setImageResource(R.drawable.btnaudeo);

					holder.textView.setText(fileName[position]);

				}
				// Audio cells show a fixed icon and the name at the same index in fileName, so the
				// progress bar stays hidden.
				holder.progressBar.setVisibility(View.GONE);

			}

			if (type.equals("video")) {
				for (int i = 0; i < video_arraylist.size(); i++) {

					holder.imageView.setImageResource(R.drawable.btnvideo);

					holder.textView.setText(fileName[position]);

				}
				holder.progressBar.setVisibility(View.GONE);

			}

			if (type.equalsIgnoreCase("image")) {
				// The bitmap is decoded for a 150 by 150 target. It is set on the holder's
				// ImageView only when the load completes, and a failed load just hides the bar.
				ImageSize targetImageSize = new ImageSize(150, 150);
				ImageLoader.getInstance().loadImage(photo.get(position),
						targetImageSize, options, new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String arg0, View arg1) {
								holder.progressBar.setProgress(0);
								holder.progressBar.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String arg0,
									View arg1, FailReason arg2) {
								holder.progressBar.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingComplete(String arg0,
									View arg1, Bitmap arg2) {
								holder.progressBar.setVisibility(View.GONE);
								holder.imageView.setImageBitmap(arg2);
							}

							@Override
							public void onLoadingCancelled(String arg0,
									View arg1) {

							}
						}, new ImageLoadingProgressListener() {
							@Override
							public void onProgressUpdate(String imageUri,
									View view, int current, int total) {
								// Progress is scaled to a percentage, so 512 of 2048 bytes gives
								// 25.
								holder.progressBar.setProgress(Math.round(100.0f
										* current / total));
							}
						});
			}

			return view;
		}
	}

	/**
	 * Caches a cell's child views on the cell itself through setTag.
	 */
	static class ViewHolder {
		TextView textView;
		ImageView imageView;
		ProgressBar progressBar;

	}
	
	/**
	 * Queries the content resolver for the Uri and returns the DATA column of the first row. When
	 * the query returns no cursor, it falls back to the Uri's own path.
	 */
	private String getRealPathFromURI(Uri contentURI) {
	    Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
	    if (cursor == null) 
	    {
	    	return contentURI.getPath();
	    }
	    else
	    {
	        cursor.moveToFirst(); 
	        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA); 
	        return cursor.getString(idx); 

	    }
	}

}
