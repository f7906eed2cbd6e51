package com.quaroria.drawroute.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import app.binding.ExitBinding;

import interfaces.BaseView;

import kotlin.jvm.functions.Function1;

public final class ExitActivity extends BaseActivity<ExitBinding> implements BaseView {

    public ExitActivity() {
        super(BindingInflater.INSTANCE);
    }

    private static final void onExitClick(ExitActivity activity, View view) {
        // Exit closes every activity in the task, while cancel closes only this screen.
        activity.finishAffinity();
    }

    private static final void onCancelClick(ExitActivity activity, View view) {
        activity.finish();
    }

    private final void init() {
        // Layout behind a transparent status bar with dark status bar icons
        getWindow().getDecorView().setSystemUiVisibility(9472);
        // 67108864 is FLAG_TRANSLUCENT_STATUS. The status bar colour set below only takes effect
        // while that flag is off.
        setWindowFlag(this, 67108864, false);
        // A colour of 0 is fully transparent, so the layout shows through behind the status bar.
        getWindow().setStatusBarColor(0);
        ExitActivity activity = this;
        ((ExitBinding) getBinding()).tvExitScreenExit.setOnClickListener(view -> onExitClick(activity, view));
        ((ExitBinding) getBinding()).tvExitScreenCancel.setOnClickListener(view -> onCancelClick(activity, view));
    }

    @Override
    protected BaseView getCompletionListener() {
        // This screen is its own completion listener, and its onComplete does nothing.
        return this;
    }

    @Override
    protected boolean exitAppOnBack() {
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
