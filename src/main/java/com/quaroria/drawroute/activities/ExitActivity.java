/*
 * Asks the user to confirm leaving the app: the exit button finishes every activity in the task,
 * while cancel closes only this screen and returns to whatever lies beneath it. init lays the
 * content out under a transparent status bar before wiring the two buttons, and the activity
 * serves as its own BaseView completion listener with an empty onComplete.
 */
package com.quaroria.drawroute.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import app.binding.ExitBinding;

import interfaces.BaseView;

import kotlin.jvm.functions.Function1;

public final class ExitActivity extends BaseActivity<ExitBinding> implements BaseView {

    public ExitActivity() {
        super(BindingInflater.INSTANCE);
    }

    private static final void onExitClick(ExitActivity activity, View view) {
        // finishAffinity closes this activity together with all activities below it in the same
        // task.
        activity.finishAffinity();
    }

    private static final void onCancelClick(ExitActivity activity, View view) {
        activity.finish();
    }

    private final void init() {
        // Layout behind a transparent status bar with dark status bar icons
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // The status bar colour set below only takes effect while FLAG_TRANSLUCENT_STATUS is off.
        setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        // A transparent colour lets the layout show through behind the status bar.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getBinding().tvExitScreenExit.setOnClickListener(view -> onExitClick(this, view));
        getBinding().tvExitScreenCancel.setOnClickListener(view -> onCancelClick(this, view));
    }

    @Override
    protected BaseView getCompletionListener() {
        // Hands this activity, whose onComplete does nothing, to the base class as the listener.
        return this;
    }

    @Override
    protected boolean exitAppOnBack() {
        // Reports true without finishing anything itself, unlike DemoActivity.
        return true;
    }

    @Override
    public void onComplete() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    static final class BindingInflater implements Function1<LayoutInflater, ExitBinding> {
        public static final BindingInflater INSTANCE = new BindingInflater();

        BindingInflater() {
        }

        @Override
        public final ExitBinding invoke(LayoutInflater inflater) {
            return ExitBinding.inflate(inflater);
        }
    }
}
