/*
 * Gives typed access to the camera-scanner layout: a camera preview, a switch button, two text
 * views and a TargetAreaView inside a FrameLayout root. inflate creates the tree, and bind
 * resolves the five children in a fixed order, throwing a NullPointerException for the first one
 * that is absent. CyActivityQrCodePaymentBinding reuses bind for the scanner embedded in its
 * screen.
 */
package com.telvarix.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvarix.android.core.R;
import com.telvarix.android.core.view.TargetAreaView;

public final class CyQrCodeScannerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final ImageButton cameraSwitch;

  @NonNull
  public final TextView scanInstructions;

  @NonNull
  public final TargetAreaView targetArea;

  @NonNull
  public final TextView zoomInstruction;

  public CyQrCodeScannerBinding(@NonNull FrameLayout rootView,
      @NonNull PreviewView cameraPreview, @NonNull ImageButton cameraSwitch,
      @NonNull TextView scanInstructions, @NonNull TargetAreaView targetArea,
      @NonNull TextView zoomInstruction) {
    this.rootView = rootView;
    this.cameraPreview = cameraPreview;
    this.cameraSwitch = cameraSwitch;
    this.scanInstructions = scanInstructions;
    this.targetArea = targetArea;
    this.zoomInstruction = zoomInstruction;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CyQrCodeScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CyQrCodeScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then calling addView means the view handed to bind is always the layout's
    // own root, never the parent.
    View root = inflater.inflate(R.layout.cy__qr_code_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CyQrCodeScannerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first miss. If both cy__camera_switch and
    // cy__target_area are absent, id still equals cy__camera_switch when the block is left, so
    // only that ID is reported.
    missingId: {
      id = R.id.cy__camera_preview;
      PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.cy__camera_switch;
      ImageButton cameraSwitch = ViewBindings.findChildViewById(rootView, id);
      if (cameraSwitch == null) {
        break missingId;
      }

      id = R.id.cy__scan_instructions;
      TextView scanInstructions = ViewBindings.findChildViewById(rootView, id);
      if (scanInstructions == null) {
        break missingId;
      }

      id = R.id.cy__target_area;
      TargetAreaView targetArea = ViewBindings.findChildViewById(rootView, id);
      if (targetArea == null) {
        break missingId;
      }

      id = R.id.cy__zoom_instruction;
      TextView zoomInstruction = ViewBindings.findChildViewById(rootView, id);
      if (zoomInstruction == null) {
        break missingId;
      }

      // Every view is now known to be non-null, which matches the @NonNull fields. The cast needs
      // a FrameLayout root.
      return new CyQrCodeScannerBinding((FrameLayout) rootView, cameraPreview, cameraSwitch,
          scanInstructions, targetArea, zoomInstruction);
    }
    // getResourceName gives the package:type/entry form of the ID, and throws
    // Resources.NotFoundException if the ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
