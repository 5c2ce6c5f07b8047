/*
 * Stand-in for com.vansuita.pickimage's PickImageDialog (not served by any registry here). It
 * offers the gallery or the camera, starts that intent, decodes the picture that comes back and
 * hands its Bitmap to IPickResult; cancelling the dialog calls IPickCancel.
 */
package com.vansuita.pickimage.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.vansuita.pickimage.bean.PickResult;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.listeners.IPickCancel;
import com.vansuita.pickimage.listeners.IPickResult;

import java.io.InputStream;

public class PickImageDialog extends DialogFragment {

    private static final int REQUEST_GALLERY = 1;
    private static final int REQUEST_CAMERA = 2;

    private PickSetup setup;
    private IPickResult onPickResult;
    private IPickCancel onPickCancel;

    public static PickImageDialog build(PickSetup setup) {
        PickImageDialog dialog = new PickImageDialog();
        dialog.setup = setup;
        return dialog;
    }

    public PickImageDialog setOnPickResult(IPickResult onPickResult) {
        this.onPickResult = onPickResult;
        return this;
    }

    public PickImageDialog setOnPickCancel(IPickCancel onPickCancel) {
        this.onPickCancel = onPickCancel;
        return this;
    }

    public PickImageDialog show(FragmentManager fragmentManager) {
        show(fragmentManager, PickImageDialog.class.getSimpleName());
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] choices = {setup.galleryButtonText(), setup.cameraButtonText()};
        return new AlertDialog.Builder(getActivity())
                .setTitle(setup.getTitle())
                .setItems(choices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("image/*");
                            startActivityForResult(intent, REQUEST_GALLERY);
                        } else {
                            // The camera intent carries no EXTRA_OUTPUT, so Android returns only a
                            // small thumbnail Bitmap under the "data" extra, and that thumbnail is
                            // what this stub passes on.
                            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                        }
                    }
                })
                .setNegativeButton(setup.cancelText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancel();
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        cancel();
    }

    /**
     * Picking a choice closes the dialog, but the fragment stays until the picture comes back.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
                bitmap = (Bitmap) data.getExtras().get("data");
            } else if (data.getData() != null) {
                try (InputStream in = requireContext().getContentResolver().openInputStream(data.getData())) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // A failed decode, a cancelled picker, or a missing result listener all end in IPickCancel
        // here; the library instead reports a failed pick through onPickResult, with a PickResult
        // whose getError is set, and this stub's PickResult carries no error at all.
        if (bitmap != null && onPickResult != null) {
            onPickResult.onPickResult(new PickResult(bitmap));
            dismissAllowingStateLoss();
        } else {
            cancel();
        }
    }

    private void cancel() {
        if (onPickCancel != null) {
            onPickCancel.onCancelClick();
        }
        dismissAllowingStateLoss();
    }
}
