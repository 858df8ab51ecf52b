/*
 * Robolectric tests of two page-driven flows. takePhoto starts a camera capture aimed at a
 * file-provider Uri, then reads the written file, shrinks it and returns it to the page as base64
 * JPEG through takePhotoResult. startFeedback opens FeedbackActivity, whose WebChromeClient
 * answers file inputs through a GET_CONTENT chooser with one Uri, several Uris from ClipData, or
 * null on cancel.
 */
package com.bradanix.topsales;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.bradanix.topsales.activity.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class PhotoFeedbackTest {

    @Test
    public void photoGoesToPageAsBase64Jpeg() throws Exception {
        MainActivity activity = AppRun.start();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Registers an activity for ACTION_IMAGE_CAPTURE so that the capture intent has a handler
        // in the test package manager.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Capture";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        AppRun.page(activity).takePhoto("");
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        // The capture is started for result with request code 90, and the camera is told to write
        // to a content Uri from the app's file provider.
        assertEquals(90, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals("com.bradanix.topsales.fileprovider", output.getAuthority());

        // The camera app writes the photo to the file the Uri names.
        Bitmap photo = Bitmap.createBitmap(2100, 1400, Bitmap.Config.ARGB_8888);
        // The test writes the JPEG itself into the external Pictures directory under the Uri's
        // last path segment, where the app later reads it.
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data intent, so the image must come from the output file.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        String script = AppRun.lastScript(activity);
        assertTrue(script, script.startsWith("javascript:takePhotoResult('\""));
        // The payload sits between the quote prefix and the closing "') of three characters.
        String base64 = script.substring("javascript:takePhotoResult('\"".length(), script.length() - 3);
        byte[] jpeg = Base64.getDecoder().decode(base64);
        // FF D8 is the JPEG start-of-image marker.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, new byte[]{jpeg[0], jpeg[1]});
        Bitmap sent = BitmapFactory.decodeStream(new ByteArrayInputStream(jpeg));
        // Halved until the longer side fits 1024.
        assertEquals(525, sent.getWidth());
        // 2100x1400 halves to 1050x700, which is still over 1024, and then to 525x350.
        assertEquals(350, sent.getHeight());
    }

    @Test
    public void feedbackLoadsPageAndAnswersFileInput() throws Exception {
        MainActivity main = AppRun.start();
        AppRun.page(main).startFeedback("");
        Intent feedback = shadowOf(main).getNextStartedActivity();
        // The feedback activity is built from the intent that startFeedback queued.
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, feedback).setup().get();
        WebView web = activity.findViewById(R.id.web_view);
        assertEquals("https://support.qq.com/product/YOUR_PRODUCT_ID", shadowOf(web).getLastLoadedUrl());

        // The one-element array lets the lambda record the latest answer, so each check sees only
        // the most recent callback.
        Uri[][] got = new Uri[1][];
        ValueCallback<Uri[]> callback = uris -> got[0] = uris;
        Uri picked = Uri.parse("content://media/external/images/1");
        // Returning true means the activity has taken the callback and will answer it from the
        // chooser's result.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null));
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent getContent = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, getContent.getAction());
        assertEquals("image/*", getContent.getType());
        // A single pick arrives as the result's data Uri.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, got[0]);

        // Several picks come as ClipData; a cancel answers null.
        Uri second = Uri.parse("content://media/external/images/2");
        Intent both = new Intent();
        // The ClipData holds the first Uri, and the second is added after it. The callback
        // receives them in clip order.
        both.setClipData(new ClipData(new ClipData.Item(picked).getText(), new String[]{"image/*"}, new ClipData.Item(picked)));
        both.getClipData().addItem(new ClipData.Item(second));
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, both);
        assertArrayEquals(new Uri[]{picked, second}, got[0]);
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null);
        // A cancel answers null, which overwrites the previous two-Uri answer.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(got[0]);
    }
}
