/*
 * Shows a promotion screen from stored ad JSON: init parses it with Gson into adData, loads the
 * logo with Glide, sets the description and fills the name and navigate labels from the button
 * text. Text of two parts joined by "##" is split into a name and a button label; any other text
 * goes whole onto the navigate label. Navigate opens the URL held in the change status, and skip
 * starts MainActivity and closes this screen. onCreate runs init, so adData is set before any
 * click reads it.
 */
package com.quaroria.drawroute.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.binding.DemoBinding;

import com.bumptech.glide.Glide;
import com.common.module.model.AdDataResponse;
import com.common.module.model.ChangeStatus;
import com.google.gson.Gson;

import interfaces.BaseView;

import java.util.List;
import java.util.ListIterator;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.Regex;

import utils.AdDataStore;

public final class DemoActivity extends BaseActivity<DemoBinding> {
    private AdDataResponse adData;

    @Override
    protected BaseView getCompletionListener() {
        return null;
    }

    @Override
    protected boolean exitAppOnBack() {
        // Finishes this activity and every activity below it in the same task before reporting
        // true to the base class.
        finishAffinity();
        return true;
    }

    public DemoActivity() {
        super(BindingInflater.INSTANCE);
    }

    private final void openUrl(String url) {
        // A null URL, as when the ad data has no change status, does nothing, so the tap is
        // ignored.
        if (url != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }

    private final void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("comeFromDemo", true);
        startActivity(intent);
        finish();
    }

    private final void setupClickListeners() {
        getBinding().tvNavigate.setOnClickListener(view -> onNavigateClick(this, view));
        getBinding().tvSkip.setOnClickListener(view -> onSkipClick(this, view));
    }

    private static final void onNavigateClick(DemoActivity activity, View view) {
        ChangeStatus changeStatus = activity.adData.getChangeStatus();
        activity.openUrl(changeStatus != null ? changeStatus.getPlayStoreUrl() : null);
    }

    private static final void onSkipClick(DemoActivity activity, View view) {
        activity.goToMain();
    }

    private final void init() {
        String adJson = AdDataStore.getAdData(this);
        this.adData = new Gson().fromJson(adJson, AdDataResponse.class);
        String navigateText = null;
        ChangeStatus changeStatus = this.adData.getChangeStatus();
        try {
            // Any exception thrown while setting up the Glide load is printed and skipped, so the
            // description and labels below are still filled in.
            Glide.with(this).load(changeStatus != null ? changeStatus.getAppLogo() : null).into(getBinding().ivLogo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getBinding().tvDescription.setText(changeStatus != null ? changeStatus.getDescription() : null);
        boolean hasAppName = false;
        if (changeStatus != null) {
            String buttonText = changeStatus.getButtonText();
            if (buttonText != null) {
                // Split on "##" and drop trailing empty parts
                List<String> parts = new Regex("##").split(buttonText, 0);
                List<String> trimmed = CollectionsKt.emptyList();
                // Walks back from the end until a non-empty part is found. After previous()
                // returns index i, nextIndex() is i, so take keeps i + 1 parts. For
                // "Shop##Install##" the split gives ["Shop", "Install", ""], the walk stops at
                // index 1 and two parts remain. If every part is empty, trimmed stays empty.
                ListIterator<String> iterator = parts.listIterator(parts.size());
                while (iterator.hasPrevious()) {
                    if (iterator.previous().length() != 0) {
                        trimmed = CollectionsKt.take(parts, iterator.nextIndex() + 1);
                        break;
                    }
                }
                // Only exactly two parts count as a name plus a label; "Install" gives one part
                // and "a##b##c" gives three, and both go to the else branch, which shows the raw
                // text.
                hasAppName = trimmed.toArray(new String[0]).length == 2;
            }
        }
        if (hasAppName) {
            String[] splitText = null;
            // Repeats the same split so that splitText holds the two parts already counted, index
            // 0 for the name and index 1 for the navigate label.
            String buttonText = changeStatus.getButtonText();
            if (buttonText != null) {
                // Split on "##" and drop trailing empty parts
                List<String> parts = new Regex("##").split(buttonText, 0);
                List<String> trimmed = CollectionsKt.emptyList();
                ListIterator<String> iterator = parts.listIterator(parts.size());
                while (iterator.hasPrevious()) {
                    if (iterator.previous().length() != 0) {
                        trimmed = CollectionsKt.take(parts, iterator.nextIndex() + 1);
                        break;
                    }
                }
                splitText = trimmed.toArray(new String[0]);
            }
            getBinding().tvName.setText(splitText != null ? splitText[0] : null);
            TextView textView = getBinding().tvNavigate;
            if (splitText != null) {
                navigateText = splitText[1];
            }
            textView.setText(navigateText);
        } else {
            TextView textView = getBinding().tvNavigate;
            if (changeStatus != null) {
                navigateText = changeStatus.getButtonText();
            }
            textView.setText(navigateText);
        }
        setupClickListeners();
    }

    /**
     * Given to the base constructor to inflate DemoBinding; it holds no state, so one shared
     * instance is enough.
     */
    static final class BindingInflater implements Function1<LayoutInflater, DemoBinding> {
        public static final BindingInflater INSTANCE = new BindingInflater();

        BindingInflater() {
        }

        @Override
        public final DemoBinding invoke(LayoutInflater inflater) {
            return DemoBinding.inflate(inflater);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
}
