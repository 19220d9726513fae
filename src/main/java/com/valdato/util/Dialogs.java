package com.valdato.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;

import com.aiqidi.nemo.R;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

/**
 * Dialogs that show an HTML document, such as the terms or the open-source licences, in a WebView.
 * The view passed in is the one that asks for the dialog.
 */
public final class Dialogs {
    private Dialogs() {
    }

    public static void showRawFileWebViewDialog(Context context, View view, int titleRes, int rawRes) {
        showRawFileWebViewDialog(context, view, titleRes, rawRes, null);
    }

    /**
     * Shows the HTML held in a raw resource.
     */
    public static void showRawFileWebViewDialog(Context context, View view, int titleRes, int rawRes,
                                                DialogInterface.OnDismissListener dismissListener) {
        InputStream in = context.getResources().openRawResource(rawRes);
        String html;
        try {
            // The whole resource is read as UTF-8; if reading fails, the error is logged and no
            // dialog appears.
            html = IOUtils.toString(in, "UTF-8");
        } catch (IOException e) {
            Timber.w(e, "Unable to read raw resource %d", rawRes);
            return;
        } finally {
            // Closes the stream on success and on failure; errors while closing are ignored.
            IOUtils.closeQuietly(in);
        }
        WebView webView = new WebView(context);
        // With a null base URL the page loads as about:blank, so relative links and images in the
        // HTML cannot resolve.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        show(context, titleRes, webView, dismissListener);
    }

    /**
     * Shows the page at the given URL, such as file:///android_asset/licenses.html.
     */
    public static void showAssetFileWebViewDialog(Context context, View view, int titleRes, String url,
                                                  DialogInterface.OnDismissListener dismissListener) {
        WebView webView = new WebView(context);
        webView.loadUrl(url);
        show(context, titleRes, webView, dismissListener);
    }

    private static void show(Context context, int titleRes, WebView webView,
                             DialogInterface.OnDismissListener dismissListener) {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(titleRes).setView(webView)
                .setPositiveButton(R.string.nemo_done, null).create();
        // Null is accepted here and means no callback on dismiss.
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }
}
