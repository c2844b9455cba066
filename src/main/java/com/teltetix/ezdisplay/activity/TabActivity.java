/*
 * Runs a tabbed control screen for one projector session. onCreate reads the server address,
 * version, ports and projector capabilities from the launching intent, creates a session through
 * ProjectorSessionFactory, and builds one action-bar tab for each feature that both the projector
 * and the device support. Files chosen in the system document picker arrive in onActivityResult,
 * either directly or after a background download behind a progress dialog, and openSharedFile
 * shows them by MIME type in a doc, photo or media fragment pushed over the content view and onto
 * the back stack. The session's pause, resume, stop and error callbacks raise dialogs, and the
 * back key passes through the current fragment, then the back stack, then a press-twice-to-exit
 * timer. The pause listener and the wifi receiver are attached in onResume and removed in onPause,
 * and the session is released in onDestroy.
 */
package com.teltetix.ezdisplay.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Toast;

import java.io.File;

import com.teltetix.ezdisplay.R;
import com.teltetix.ezdisplay.util.MimeTypeMatcher;
import com.teltetix.falcon.Falcon;
import com.teltetix.registry.ProjectorRegistry;
import com.teltetix.session.MirroringSession;
import com.teltetix.session.MultiRegionsSession;
import com.teltetix.session.ProjectorErrorListener;
import com.teltetix.session.ProjectorPauseListener;
import com.teltetix.session.ProjectorSession;
import com.teltetix.session.ProjectorSessionFactory;
import com.teltetix.util.ActivityUtils;
import com.teltetix.util.FileUtils;

public class TabActivity extends Activity implements FragmentManager.OnBackStackChangedListener, ProjectorPauseListener, ProjectorErrorListener {
	/**
	 * Request code given to startActivityForResult in openFilePicker; onActivityResult ignores
	 * results that carry any other code.
	 */
	private static final int REQUEST_OPEN_DOCUMENT = 5566;
	/**
	 * 1024 * 1024 * 1024 = 1073741824 bytes (1 GiB), computed as a long. A cloud file must be
	 * strictly larger than this before the confirmation dialog appears. A file of exactly
	 * 1073741824 bytes downloads without asking.
	 */
	private static long maxFileSizeBytes = 1024L * 1024L * 1024L;
	/**
	 * Holds the media streaming tab built in addMediaStreamingTab after it has been added to the
	 * bar.
	 */
	private ActionBar.Tab mediaStreamingTab;
	/**
	 * Read from the intent in onCreate and copied into the argument bundles of tabs and file
	 * fragments.
	 */
	private String serverAddress;
	private String serverVersion;
	/**
	 * Overwritten from the intent in onCreate, which uses the same default of 2425. When it is 0,
	 * setupTabs adds no tab except the multi-regions one.
	 */
	private int displayPortNumber = 2425;
	/**
	 * Overwritten from the intent in onCreate, which uses the same default of 63630.
	 */
	private int remotePortNumber = 63630;
	/**
	 * Set by a back press that would otherwise leave the activity. While it is true, the next such
	 * press calls super.onBackPressed. onBackStackChanged and onResume clear it.
	 */
	boolean backPressPending;
	/**
	 * Created and given both listeners in onCreate, then released and nulled in onDestroy. onPause
	 * and onResume dereference it without a null check, so they depend on onCreate having set it.
	 */
	private ProjectorSession projectorSession;
	/**
	 * Capability flags that setupTabs checks for every tab; several tabs also receive it as the
	 * "projector_info" parcelable.
	 */
	private Falcon.ProjectorInfo projectorInfo;
	Handler mainHandler = null;
	/**
	 * Set by onProjectorPaused when a dialog is shown and dismissed by onProjectorResumed.
	 */
	NonCancelableDialogFragment pausedDialog;
	/**
	 * True while a picked file is being opened. openSharedFile sets it on entry and clears it on
	 * each failure branch, and onBackPressed uses it to reopen the picker.
	 */
	private boolean fileOpenPending;
	/**
	 * Posted on the decor view for 2000 ms after the first exit-bound back press;
	 * cancelPendingExit removes it.
	 */
	ResetStateRunnable pendingExitRunnable;
	/**
	 * Registered for NETWORK_STATE_CHANGED_ACTION in onResume and unregistered in onPause, so each
	 * registration is paired with one removal.
	 */
	private BroadcastReceiver wifiStateReceiver = new WifiStateReceiver(this);
	/**
	 * Background download started by onActivityResult for documents that FileUtils.getFile cannot
	 * map to a local File.
	 */
	CloudFileDownloader safLoaderThread;
	/**
	 * Created on the first showProgress call and reused afterwards.
	 */
	private ProgressDialog progressDialog = null;

	/**
	 * Scans the tabs in order and compares each tag with the argument. It returns the first
	 * matching index, or -1 when nothing matches, which includes a null argument because
	 * equals(null) is false.
	 */
	private int findTabIndex(String tag) {
		ActionBar actionBar = getActionBar();
		int tabCount = actionBar.getTabCount();
		for (int i = 0; i < tabCount; i++) {
			if (actionBar.getTabAt(i).getTag().equals(tag)) {
				return i;
			}
		}
		return -1;
	}

	private void selectTab(int tabIndex) {
		ActionBar actionBar = getActionBar();
		actionBar.setSelectedNavigationItem(tabIndex);
	}

	/**
	 * The same tag string is given to the ActivityTab and set as the tab tag. findTabIndex and
	 * getCurrentFragment both look tabs up by that tag.
	 */
	private void addPhotoViewerTab(ActionBar actionBar, String version,
			String address, int portNumber) {

		Bundle args = new Bundle();
		args.putParcelable("projector_info", projectorInfo);

		ActionBar.Tab photoTab = actionBar.newTab().setText(R.string.title_photo_viewer).setIcon(R.drawable.ic_tab_photo_viewer)
				.setTabListener(new ActivityTab(this, this,
						"com.teltetix.remote.TabActivity.photo_viewer",
						GalleryFragment.class, args))
				.setTag("com.teltetix.remote.TabActivity.photo_viewer");
		actionBar.addTab(photoTab);
	}

	/**
	 * Branches are tried in order: null uri, null type, document types, photo types, then any
	 * "video/" or "audio/" prefix. For example, "video/mp4" reaches the media fragment only if
	 * MimeTypeMatcher finds no match in either supported list. fileOpenPending stays true on the
	 * three opening branches.
	 */
	void openSharedFile(String format, Uri uri) {
		fileOpenPending = true;
		if (uri == null) {
			fileOpenPending = false;
			Toast.makeText(this, "Can not find files", Toast.LENGTH_LONG).show();
		} else if (format == null) {
			fileOpenPending = false;
			Toast.makeText(this, "Can not get file type", Toast.LENGTH_LONG).show();
		} else if (MimeTypeMatcher.match(format, DocViewerFragment.SUPPORTED_MIME_TYPES) != null) {
			openDocViewer(uri);
		} else if (MimeTypeMatcher.match(format, PhotoViewerFragment.SUPPORTED_MIME_TYPES) != null) {
			openPhotoViewer(uri);
		} else if (format.startsWith("video/") || format.startsWith("audio/")) {
			openMediaStreamingFragment(uri);
		} else {
			showAlert(getResources().getString(R.string.cloud_storage_icon_text),
					getResources().getString(R.string.message_unsupported_corrupted_file));
			fileOpenPending = false;
		}
	}

	/**
	 * The media fragment gets the display-port arguments plus a File resolved by
	 * FileUtils.getFile. It is added over android.R.id.content with a back-stack entry, so back
	 * pops it, and its tag is one of those openFilePicker removes.
	 */
	void openMediaStreamingFragment(Uri uri) {
		MediaStreamingFragment mediaStreamingFragment = new MediaStreamingFragment();
		Bundle bundle = new Bundle();
        bundle.putString("com.teltetix.remote.MediaStreamingFragment.server_version", serverVersion);
        bundle.putString("com.teltetix.remote.MediaStreamingFragment.server_address", serverAddress);
        bundle.putInt("com.teltetix.remote.MediaStreamingFragment.server_port_number", displayPortNumber);
		bundle.putBoolean("show_open_file_menu_item", false);
		mediaStreamingFragment.setArguments(bundle);
		File file = FileUtils.getFile(this, uri);
		mediaStreamingFragment.setMediaFile(file);

		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.add(android.R.id.content, mediaStreamingFragment, "com.teltetix.remote.TabActivity.saf_meida_viewer");
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * The alert cannot be cancelled by back or by touching outside it, so the Ok button, handled
	 * by DismissAndRefreshListener, is the only way to close it.
	 */
	void showAlert(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Set the dialog message
		builder.setMessage(message).setCancelable(false).setTitle(title);
		builder.setPositiveButton("Ok", new DismissAndRefreshListener(this));
		final AlertDialog theAlert = builder.create();
		theAlert.setCanceledOnTouchOutside(false);
		theAlert.show();
	}

	/**
	 * Builds one non-cancelable dialog, whose Cancel button goes to CancelDownloadListener. Later
	 * calls only show or dismiss that same instance.
	 */
	void showProgress(boolean visible) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle(getResources().getString(R.string.cloud_storage_icon_text));
			progressDialog.setCancelable(false);
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new CancelDownloadListener(this));
		}
		if (visible) {
			progressDialog.show();
		} else {
			progressDialog.dismiss();
		}
	}

	private void addDropboxTab(ActionBar bar, String version, String address, int portNumber) {
		Bundle b = new Bundle();
        b.putParcelable("projector_info", projectorInfo);
		ActionBar.Tab tab = bar.newTab().setText(R.string.title_dropbox).setIcon(R.drawable.ic_tab_dropbox)
				.setTabListener(new ActivityTab(this, this, "com.teltetix.remote.TabActivity.dropbox", DropboxFragment.class, b))
				.setTag("com.teltetix.remote.TabActivity.dropbox");
		bar.addTab(tab);
	}

	/**
	 * The doc tab's bundle uses the WifiDisplayFragment key names for version, address and port,
	 * and carries no projector info.
	 */
	private void addDocViewerTab(ActionBar bar, String version,
			String address, int portNumber) {
		Bundle b = new Bundle();
		b.putString("com.teltetix.remote.WifiDisplayFragment.server_version", version);
		b.putString("com.teltetix.remote.WifiDisplayFragment.server_address", address);
		b.putInt("com.teltetix.remote.WifiDisplayFragment.server_port_number", portNumber);
		ActionBar.Tab docTab = bar.newTab().setText(R.string.title_doc_viewer).setIcon(R.drawable.ic_tab_doc_viewer)
				.setTabListener(new ActivityTab(this, this, "com.teltetix.remote.TabActivity.doc_viewer", DocViewerFragment.class, b))
				.setTag("com.teltetix.remote.TabActivity.doc_viewer");
		bar.addTab(docTab);
	}

	/**
	 * Builds the same arguments as openPhotoViewer, minus the menu flag. "content_uri" carries the
	 * picked document, and the back-stack entry lets back remove the fragment.
	 */
	private void openDocViewer(Uri uri) {
		Bundle args = new Bundle();
		args.putString("com.teltetix.remote.WifiDisplayFragment.server_version", serverVersion);
		args.putString("com.teltetix.remote.WifiDisplayFragment.server_address", serverAddress);
		args.putInt("com.teltetix.remote.WifiDisplayFragment.server_port_number", displayPortNumber);
		args.putParcelable("content_uri", uri);

		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		DocViewerFragment docViewerFragment = new DocViewerFragment();
		docViewerFragment.setArguments(args);
		transaction.add(android.R.id.content, docViewerFragment, "com.teltetix.remote.TabActivity.saf_doc_viewer");
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * Unlike the other tabs, this one uses WebViewerTab as its listener. It also forwards the
	 * optional default_url intent extra, which is null when the intent lacks it.
	 */
	private void addWebViewerTab(ActionBar bar, String version,
			String address, int portNumber) {
		Bundle args = new Bundle();
		args.putString("com.teltetix.remote.WifiDisplayFragment.server_version", version);
		args.putString("com.teltetix.remote.WifiDisplayFragment.server_address", address);
		args.putInt("com.teltetix.remote.WifiDisplayFragment.server_port_number", portNumber);
        args.putParcelable("projector_info", projectorInfo);
        String defaultUrl = getIntent().getStringExtra("com.teltetix.remote.TabActivity.default_url");
        args.putString("default_url", defaultUrl);
		ActionBar.Tab webTab = bar.newTab().setText(R.string.title_web_viewer).setIcon(R.drawable.ic_tab_web_viewer)
				.setTabListener(new WebViewerTab(this, args))
				.setTag("com.teltetix.remote.TabActivity.web_viewer");
		bar.addTab(webTab);
	}

	/**
	 * Removes the posted exit runnable so it cannot fire later; onDestroy calls this.
	 */
	final void cancelPendingExit() {
		if (pendingExitRunnable != null) {
			getWindow().getDecorView().removeCallbacks(pendingExitRunnable);
			pendingExitRunnable = null;
		}
	}

	/**
	 * show_open_file_menu_item is false here, and the fragment's tag is one that openFilePicker
	 * removes before a new pick.
	 */
	void openPhotoViewer(Uri uri) {
		Bundle args = new Bundle();
		args.putString("com.teltetix.remote.WifiDisplayFragment.server_version", serverVersion);
		args.putString("com.teltetix.remote.WifiDisplayFragment.server_address", serverAddress);
		args.putInt("com.teltetix.remote.WifiDisplayFragment.server_port_number", displayPortNumber);
		args.putParcelable("content_uri", uri);
		args.putBoolean("show_open_file_menu_item", false);

		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		PhotoViewerFragment photoViewerFragment = new PhotoViewerFragment();
		photoViewerFragment.setArguments(args);
		transaction.add(android.R.id.content, photoViewerFragment, "com.teltetix.remote.TabActivity.saf_photo_viewer");
		transaction.addToBackStack(null);
		transaction.commit();
	}

	private void addLiveCamTab(ActionBar bar, String version,
			String address, int portNumber) {
		Bundle args = new Bundle();
		args.putString("com.teltetix.remote.LiveCamViewerFragment.server_version", version);
		args.putString("com.teltetix.remote.LiveCamViewerFragment.server_address", address);
		args.putInt("com.teltetix.remote.LiveCamViewerFragment.server_port_number", portNumber);
		ActionBar.Tab liveCamTab = bar.newTab().setText(R.string.title_live_cam_viewer).setIcon(R.drawable.ic_tab_live_cam)
				.setTabListener(new ActivityTab(this, this, "com.teltetix.remote.TabActivity.live_cam_viewer", LiveCamViewerFragment.class, args))
				.setTag("com.teltetix.remote.TabActivity.live_cam_viewer");
		bar.addTab(liveCamTab);
	}

	/**
	 * Switches the bar to tab navigation and hides the title. The home button enabled here is
	 * handled in onOptionsItemSelected.
	 */
	private void setupActionBar() {
		final ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		setupTabs();

	}

	/**
	 * Tagged "SAF" and handled by TabSelectionListener instead of an ActivityTab.
	 */
	private void addSafTab(ActionBar bar, String version,
			String address, int portNumber) {
		ActionBar.Tab safTab = bar.newTab();
		safTab.setText(getResources().getString(R.string.tab_name_saf));
		safTab.setTag("SAF");
		safTab.setIcon(R.drawable.ic_tab_saf);
		safTab.setTabListener(new TabSelectionListener(this));
		bar.addTab(safTab);
	}

	/**
	 * removeAllTabs first, so a repeat call rebuilds the bar rather than adding duplicates. Tab
	 * order follows the call order below: photo, doc, web, Dropbox, live cam, media streaming,
	 * SAF, multi-regions. projectorInfo is dereferenced, so onCreate must have received it.
	 */
	private void setupTabs() {
		final ActionBar actionBar = getActionBar();
		actionBar.removeAllTabs();
		if (displayPortNumber != 0) {
			if (projectorInfo.supportsPhotoViewer())
				addPhotoViewerTab(actionBar, serverVersion, serverAddress, displayPortNumber);
			if (projectorInfo.supportsDocViewer())
				addDocViewerTab(actionBar, serverVersion, serverAddress, displayPortNumber);
			if (projectorInfo.supportsWebViewer())
				addWebViewerTab(actionBar, serverVersion, serverAddress, displayPortNumber);
			if (projectorInfo.supportsDropbox() && isDropboxAvailable()) {
				addDropboxTab(actionBar, serverVersion, serverAddress, displayPortNumber);
			}
			// The device camera count is checked before the projector's live cam flag.
			if (Camera.getNumberOfCameras() > 0 && projectorInfo.supportsLiveCam()) {
				addLiveCamTab(actionBar, this.serverVersion, this.serverAddress, displayPortNumber);
			}
			// The media streaming tab is added only when the session is a MirroringSession.
			if (projectorSession!=null && (projectorSession instanceof MirroringSession) && projectorInfo.supportsMediaStreaming()) {
				addMediaStreamingTab(actionBar, serverVersion, serverAddress, displayPortNumber);
			}
            // ACTION_OPEN_DOCUMENT, which openFilePicker uses, exists from API 19, so the SAF tab
            // is added only from that level.
            if(Build.VERSION.SDK_INT >= 19) {
                addSafTab(actionBar, serverVersion, serverAddress, displayPortNumber);
            }
		}
		// This check sits outside the port condition, so a zero display port can still produce a
		// multi-regions tab for a MultiRegionsSession.
		if (projectorSession!=null && (projectorSession instanceof MultiRegionsSession) && projectorInfo.supportsMultiRegions() && isMultiRegionsAvailable()) {
			addMultiRegionsTab(actionBar, serverVersion, serverAddress, displayPortNumber);
		}
	}

	/**
	 * The parameters shadow the fields of the same names. createMediaListTab supplies only the
	 * listener, and the text, icon and tag are added here.
	 */
	private void addMediaStreamingTab(ActionBar actionBar, String serverVersion, String serverAddress, int displayPortNumber) {
		mediaStreamingTab = createMediaListTab(actionBar, projectorInfo)
				.setText(R.string.title_media_streaming).setIcon(R.drawable.ic_tab_media_streaming)
				.setTag("com.teltetix.remote.TabActivity.media_streaming");
		actionBar.addTab(mediaStreamingTab);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
		// The ACTION_OPEN_DOCUMENT intent was sent with the request code
		// REQUEST_OPEN_DOCUMENT. If the request code seen here doesn't match, it's the
		// response to some other intent, and the code below shouldn't run at
		// all.

		if (requestCode == REQUEST_OPEN_DOCUMENT && resultCode == Activity.RESULT_OK) {
			// The document selected by the user won't be returned in the intent.
			// Instead, a URI to that document will be contained in the return
			// intent
			// provided to this method as a parameter.
			// Pull that URI using resultData.getData().
			Uri uri = null;
			// With no result intent, nothing happens and fileOpenPending keeps its previous value.
			if (resultData != null) {
				uri = resultData.getData();
				String type = getContentResolver().getType(uri);
				// A uri that FileUtils resolves to a local File opens at once. Any other uri gets
				// a provider query for its size, which decides whether to warn before downloading.
				File safFile = FileUtils.getFile(this, uri);
				if (safFile != null) {
					openSharedFile(type, uri);
				} else {
					Cursor returnCursor = getContentResolver().query(uri, null, null, null, null, null);

					if (returnCursor != null && returnCursor.moveToFirst()) {
						int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
						if (!returnCursor.isNull(sizeIndex)) {
							String fileSize = returnCursor.getString(sizeIndex);
							// The size column is read as text and parsed with Long.valueOf. For
							// example, 2147483648 is greater than 1073741824, so a 2 GiB file
							// shows the warning.
							if (maxFileSizeBytes < Long.valueOf(fileSize)) {
								AlertDialog.Builder builder = new AlertDialog.Builder(this);
								// Set the dialog message
								builder.setMessage("File is larger than 1GB, Still continues?").setCancelable(false)
										.setTitle("Warning");
								// The dialog path closes the cursor and returns early.
								// DownloadConfirmListener receives the uri and type so that the OK
								// button can continue from there.
								builder.setPositiveButton("OK", new DownloadConfirmListener(this, uri, type));
								builder.setNegativeButton("Cancel", new DismissDialogListener(this));
								builder.show();
								returnCursor.close();
								return;
							}
						} else {
							Log.i("TabActivity", "can not get file size from saf");
						}
					}
					if (returnCursor != null) {
						returnCursor.close();
					}
					// Reached when the size is within the limit, the size is null, or the cursor
					// has no row. The progress dialog goes up before the downloader thread starts.
					showProgress(true);
					safLoaderThread = new CloudFileDownloader(this, uri, type);
					safLoaderThread.start();
				}

			}
		}
	}

	/**
	 * Any exception from reset is printed and swallowed, so the resume and status callbacks that
	 * call this still finish.
	 */
	private void resetProjectorSession() {
		if (projectorSession != null) {
			try {
				this.projectorSession.reset();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Protected, so a subclass can supply a different listener. Only the listener is set here.
	 */
	protected ActionBar.Tab createMediaListTab(ActionBar actionBar, Falcon.ProjectorInfo projectorInfo) {
		Bundle b = new Bundle();
		b.putParcelable("projector_info", projectorInfo);
		return actionBar.newTab().setTabListener(
				new ActivityTab(this, this, "com.teltetix.remote.TabActivity.media_streaming", MediaListFragment.class, b));
	}

	@Override
	public void onProjectorPaused(ProjectorSession session) {
		// With no window focus, no dialog is shown and pausedDialog keeps its earlier value.
		if (hasWindowFocus()) {
			pausedDialog = NonCancelableDialogFragment.newInstance(0, getString(R.string.message_paused_by_projector),
					android.R.drawable.ic_dialog_info);
			pausedDialog.setListener(new ClearDialogListener(this));
			pausedDialog.show(getFragmentManager(), "pausedByProjectorAlert");
		}
	}

	@Override
	public void onProjectorResumed(ProjectorSession session, int serverFrameRate, int serverFrameCount) {
		// The session is reset before any paused dialog is dismissed.
		resetProjectorSession();
		if (pausedDialog != null) {
			pausedDialog.dismiss();
		}
	}

	@Override
	public void onProjectorError(ProjectorSession session, Exception e) {
		// Clearing the pause listener stops further pause dialogs. runOnUiThread runs the dialog
		// at once when already on the UI thread and posts it otherwise.
		session.setPauseListener(null);
		runOnUiThread(new ExceptionDialogRunnable(this, e));
	}

	/**
	 * Returns true here. A subclass returning false makes one exit-bound back press leave the
	 * activity.
	 */
	protected boolean isDoubleBackExitEnabled() {
		return true;
	}

	@Override
	public void onProjectorStopped(ProjectorSession session) {
		// With focus, a non-cancelable notice is shown. Without focus, the activity goes straight
		// to FileUtils.navigateUp.
		session.setPauseListener(null);
		if (hasWindowFocus()) {
			NonCancelableDialogFragment.newInstance(0, getString(R.string.message_stopped_by_projector),
					android.R.drawable.ic_dialog_info).show(getFragmentManager(), "stoppedByProjectorAlert");
		} else {
			FileUtils.navigateUp(this);
		}
	}

	@Override
	public void onProjectorStatusUpdated(ProjectorSession session, int width, int height) {
		resetProjectorSession();
	}

	protected boolean isDropboxAvailable() {
		return true;
	}

	protected boolean isMultiRegionsAvailable() {
		return true;
	}

	private void addMultiRegionsTab(ActionBar bar, String version,
			String address, int portNumber) {
		Bundle framebufferBundle = new Bundle();
		framebufferBundle.putString("com.teltetix.remote.MultiRegionsDisplayFragment.server_version", version);
		framebufferBundle.putString("com.teltetix.remote.MultiRegionsDisplayFragment.server_address", address);
		framebufferBundle.putInt("com.teltetix.remote.MultiRegionsDisplayFragment.server_port_number", portNumber);
		ActionBar.Tab frameBufferTab = bar.newTab().setText(R.string.title_multi_regions_display)
				.setIcon(R.drawable.ic_quad_split)
				.setTabListener(new ActivityTab(this, this, "com.teltetix.remote.TabActivity.multi_regions_display",
						MultiRegionsDisplayFragment.class, framebufferBundle))
				.setTag("com.teltetix.remote.TabActivity.multi_regions_display");
		bar.addTab(frameBufferTab);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			FileUtils.navigateUp(this);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Steps run in order: reopen the picker if a file was pending, let the current fragment
	 * consume the press, pop the back stack, then apply double-back exit. For example, with an
	 * empty back stack the first press shows a toast and posts the reset runnable for 2000 ms, and
	 * a second press before it runs calls super.onBackPressed.
	 */
	@Override
	public void onBackPressed() {
		if (fileOpenPending) {
			fileOpenPending = false;
			openFilePicker();
		}
		Fragment currentFragment = getCurrentFragment();
		boolean fragmentHandledBackPress = false;
		if (currentFragment != null && currentFragment instanceof BackPressHandler) {
		    BackPressHandler backFragment = (BackPressHandler)currentFragment;
		    // consumeBack is called only when canHandleBack returns true, because of short-circuit
		    // evaluation.
		    fragmentHandledBackPress = backFragment.canHandleBack() && backFragment.consumeBack();
		}
		if(!fragmentHandledBackPress && !getFragmentManager().popBackStackImmediate()) {
			if (!isDoubleBackExitEnabled() || backPressPending) {
				super.onBackPressed();
			} else {
				backPressPending = true;
				Toast.makeText(this, R.string.message_press_back_again_to_exit,
						Toast.LENGTH_SHORT).show();
				pendingExitRunnable = new ResetStateRunnable(this);
				getWindow().getDecorView().postDelayed(pendingExitRunnable, 2000);
			}
		}
	}

	/**
	 * Any push or pop of the back stack cancels a pending second-press exit.
	 */
	@Override
	public void onBackStackChanged() {
		backPressPending = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getFragmentManager().addOnBackStackChangedListener(this);
		// Window features are requested before ActivityUtils.setup and any content, since Android
		// rejects requestWindowFeature once content has been added.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		ActivityUtils.setup(this, true);
		Intent intent = getIntent();
		this.serverAddress = intent.getStringExtra("com.teltetix.remote.TabActivity.server_address");
		this.serverVersion = intent.getStringExtra("com.teltetix.remote.TabActivity.server_version");
		this.remotePortNumber = intent.getIntExtra("com.teltetix.remote.TabActivity.ez_remote_port_number", 63630);
		this.displayPortNumber = intent.getIntExtra("com.teltetix.remote.TabActivity.ez_display_port_number", 2425);
		this.projectorInfo = intent.getParcelableExtra("com.teltetix.remote.TabActivity.projector_info");
		// The session must exist before setupActionBar, because setupTabs checks its type to
		// decide the media streaming and multi-regions tabs.
		projectorSession = ProjectorSessionFactory.create(serverVersion, serverAddress, displayPortNumber);
		projectorSession.setPauseListener(this);
		projectorSession.setErrorListener(this);
		setupActionBar();
		// A restored activity reselects the index saved by onSaveInstanceState. A fresh launch
		// tries the default_tab extra and keeps the bar's own selection when findTabIndex returns
		// -1.
		if (savedInstanceState != null) {
			selectTab(savedInstanceState
					.getInt(BUNDLE_KEY_SELECTED_TAB_INDEX, 0));
		} else {
			String defaultTab = intent.getStringExtra("com.teltetix.remote.TabActivity.default_tab");
			int idx = findTabIndex(defaultTab);
			if (idx != -1) {
				selectTab(idx);
			}
		}
		mainHandler = new Handler(getMainLooper());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelPendingExit();
		getFragmentManager().removeOnBackStackChangedListener(this);
		// Both listeners are cleared before the session goes back to
		// ProjectorSessionFactory.release.
		if (this.projectorSession != null) {
			this.projectorSession.setPauseListener(null);
            this.projectorSession.setErrorListener(null);
			ProjectorSessionFactory.release(projectorSession);
			projectorSession = null;
		}
		ProjectorRegistry.getInstance().unregister(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the registerReceiver call in onResume.
		unregisterReceiver(wifiStateReceiver);

		projectorSession.setPauseListener(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-attaches the pause listener removed in onPause, resets the window progress
		// indicators, and clears any pending double-back state.
		projectorSession.setPauseListener(this);
		setProgressBarVisibility(false);
		setProgressBarIndeterminate(false);
		setProgressBarIndeterminateVisibility(false);
		registerReceiver(wifiStateReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
		backPressPending = false;
	}

	/**
	 * Looks up the fragment whose tag equals the selected tab's tag. Returns null when that tag is
	 * null or no fragment carries it.
	 */
	private Fragment getCurrentFragment() {
		Fragment currentFragment = null;

		String currentTag = (String) getActionBar().getSelectedTab().getTag();
		if (currentTag != null) {
			currentFragment = getFragmentManager().findFragmentByTag(currentTag);
		}

		return currentFragment;
	}

	private static final String BUNDLE_KEY_SELECTED_TAB_INDEX = "BUNDLE_KEY_SELECTED_TAB_INDEX";

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			// Stores the selected tab index under the key that onCreate reads on restore.
			savedInstanceState.putInt(BUNDLE_KEY_SELECTED_TAB_INDEX, getActionBar().getSelectedNavigationIndex());
		}
	}

	/**
	 * Launches the picker for any openable type, then removes in one transaction every fragment
	 * carrying one of the three file-viewer tags, so that a new pick replaces the one shown. The
	 * transaction is committed even when it removes nothing.
	 */
	public void openFilePicker() {
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("*/*");
		startActivityForResult(intent, REQUEST_OPEN_DOCUMENT);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		FragmentManager fm = getFragmentManager();
		Fragment safDocFragment = fm.findFragmentByTag("com.teltetix.remote.TabActivity.saf_doc_viewer");
		if (safDocFragment != null) {
			transaction.remove(safDocFragment);
		}
		Fragment safPhotoFragment = fm.findFragmentByTag("com.teltetix.remote.TabActivity.saf_photo_viewer");
		if (safPhotoFragment != null) {
			transaction.remove(safPhotoFragment);
		}
		Fragment safMediaFragment = fm.findFragmentByTag("com.teltetix.remote.TabActivity.saf_meida_viewer");
		if (safMediaFragment != null) {
			transaction.remove(safMediaFragment);
		}
		transaction.commit();
	}

	@Override
	protected void onStop() {
	    super.onStop();
	}
}
