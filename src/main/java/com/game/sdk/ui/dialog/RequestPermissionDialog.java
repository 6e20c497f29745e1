/*
 * Shows a dialog that cannot be cancelled and explains why two permissions are needed, storage
 * writing and phone state. It shows one explanation row for each of those two permissions found in
 * the list given to the constructor. Both buttons first dismiss the dialog and then report the
 * choice through RequestPermissionCallback; the dialog itself never requests any permission.
 */
package com.game.sdk.ui.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.game.sdk.util.MResource;

import java.util.ArrayList;

/**
 * 仅仅针对 "android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_PHONE_STATE" 的权限说明
 */
public class RequestPermissionDialog extends Dialog {

    /**
     * Holds the caller's entries copied into a list of its own, so later changes to the caller's
     * list do not change which rows appear.
     */
    private ArrayList<String> permissions = new ArrayList<>();
    private RequestPermissionCallback callback;

    public RequestPermissionDialog(@NonNull Context context, RequestPermissionCallback callback,
            ArrayList<String> permissions) {
        super(context,
                MResource.getIdentifier(context, "style", "Theme.SDKTransparent"));
        this.callback = callback;
        // A null list makes addAll throw, so callers must pass a list even if it is empty.
        this.permissions.addAll(permissions);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutID = MResource.getLayoutID(getContext(), "a_sdk_dialog_request_permission");
        View view = LayoutInflater.from(getContext()).inflate(layoutID, null);
        setContentView(view);
        initView(view);
        initListener(view);
        // The back key and touches outside are turned off, so the user has to choose one of the
        // two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initView(View view) {
        // Permissions other than these two are accepted but show no row.
        if (permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            view.findViewById(MResource.getIdentifier(getContext(), "id", "tv_phone_storage"))
                    .setVisibility(View.VISIBLE);
        }
        if (permissions.contains(Manifest.permission.READ_PHONE_STATE)) {
            view.findViewById(MResource.getIdentifier(getContext(), "id", "tv_phone_info"))
                    .setVisibility(View.VISIBLE);
        }

    }

    private void initListener(View view) {
        view.findViewById(MResource.getIdentifier(getContext(), "id", "tv_open")).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        // The callback may be null; the dialog still closes.
                        if (callback != null) {
                            callback.onOpen();
                        }
                    }
                });
        view.findViewById(MResource.getIdentifier(getContext(), "id", "tv_cancel")).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                });
    }


    /**
     * onOpen is called from tv_open and onCancel from tv_cancel, each after the dialog has been
     * dismissed.
     */
    public interface RequestPermissionCallback {
        void onCancel();

        void onOpen();
    }
}
