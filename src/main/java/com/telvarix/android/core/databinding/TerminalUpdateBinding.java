/*
 * Binds the terminal update screen. bind takes an already inflated root, finds sixteen required
 * child views by id, and wraps them with the root, which must be a ScrollView. There is no inflate
 * method, so the caller inflates the layout and passes the root in. The fields are a message
 * container, four bullet texts, four checklist texts, a checklist title, title and description
 * texts for the required time and for the size, and two rows typed only as View.
 */
package com.telvarix.android.core.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvarix.android.core.R;

public final class TerminalUpdateBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final LinearLayout containerMessage;

  @NonNull
  public final TextView bullet1;

  @NonNull
  public final TextView bullet2;

  @NonNull
  public final TextView bullet3;

  @NonNull
  public final TextView bullet4;

  @NonNull
  public final TextView checklist1;

  @NonNull
  public final TextView checklist2;

  @NonNull
  public final TextView checklist3;

  @NonNull
  public final TextView checklist4;

  @NonNull
  public final TextView checklistTitle;

  @NonNull
  public final TextView startRequiredTimeDescription;

  @NonNull
  public final TextView startRequiredTimeTitle;

  @NonNull
  public final TextView startSizeDescription;

  @NonNull
  public final TextView startSizeTitle;

  /**
   * Typed as plain View, like versionRow, so callers get no widget-specific methods on either
   * without a cast.
   */
  @NonNull
  public final View batteryRow;

  @NonNull
  public final View versionRow;

  /**
   * Stores all seventeen arguments, the root included, with no checks.
   */
  public TerminalUpdateBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout containerMessage, @NonNull TextView bullet1, @NonNull TextView bullet2,
      @NonNull TextView bullet3, @NonNull TextView bullet4, @NonNull TextView checklist1,
      @NonNull TextView checklist2, @NonNull TextView checklist3, @NonNull TextView checklist4,
      @NonNull TextView checklistTitle, @NonNull TextView startRequiredTimeDescription,
      @NonNull TextView startRequiredTimeTitle, @NonNull TextView startSizeDescription,
      @NonNull TextView startSizeTitle, @NonNull View batteryRow, @NonNull View versionRow) {
    this.rootView = rootView;
    this.containerMessage = containerMessage;
    this.bullet1 = bullet1;
    this.bullet2 = bullet2;
    this.bullet3 = bullet3;
    this.bullet4 = bullet4;
    this.checklist1 = checklist1;
    this.checklist2 = checklist2;
    this.checklist3 = checklist3;
    this.checklist4 = checklist4;
    this.checklistTitle = checklistTitle;
    this.startRequiredTimeDescription = startRequiredTimeDescription;
    this.startRequiredTimeTitle = startRequiredTimeTitle;
    this.startSizeDescription = startSizeDescription;
    this.startSizeTitle = startSizeTitle;
    this.batteryRow = batteryRow;
    this.versionRow = versionRow;
  }

  /**
   * Returns the root that bind cast to ScrollView.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * rootView must be a ViewGroup that holds these ids below it. findChildViewById returns null for
   * a view with no children, so such a root fails at the first lookup, cy__container_message.
   */
  @NonNull
  public static TerminalUpdateBinding bind(@NonNull View rootView) {
    int id;
    // Sixteen views are required. Each id is stored before its lookup, so the first null breaks
    // out with that id, and getResourceName turns it into the name shown in the exception. Later
    // views are not checked.
    missingId: {
      id = R.id.cy__container_message;
      LinearLayout containerMessage = ViewBindings.findChildViewById(rootView, id);
      if (containerMessage == null) {
        break missingId;
      }

      id = R.id.cy__terminal_update_bullet1;
      TextView bullet1 = ViewBindings.findChildViewById(rootView, id);
      if (bullet1 == null) {
        break missingId;
      }

      id = R.id.cy__terminal_update_bullet2;
      TextView bullet2 = ViewBindings.findChildViewById(rootView, id);
      if (bullet2 == null) {
        break missingId;
      }

      id = R.id.cy__terminal_update_bullet3;
      TextView bullet3 = ViewBindings.findChildViewById(rootView, id);
      if (bullet3 == null) {
        break missingId;
      }

      id = R.id.cy__terminal_update_bullet4;
      TextView bullet4 = ViewBindings.findChildViewById(rootView, id);
      if (bullet4 == null) {
        break missingId;
      }

      id = R.id.cy__terminal_update_checklist1;
      TextView checklist1 = ViewBindings.findChildViewById(rootView, id);
      if (checklist1 == null) {
        break missingId;
      }

      id = R.id.cy__terminal_update_checklist2;
      TextView checklist2 = ViewBindings.findChildViewById(rootView, id);
      if (checklist2 == null) {
        break missingId;
      }

      id = R.id.cy__terminal_update_checklist3;
      TextView checklist3 = ViewBindings.findChildViewById(rootView, id);
      if (checklist3 == null) {
        break missingId;
      }

      id = R.id.cy__terminal_update_checklist4;
      TextView checklist4 = ViewBindings.findChildViewById(rootView, id);
      if (checklist4 == null) {
        break missingId;
      }

      id = R.id.cy__terminal_update_checklist_title;
      TextView checklistTitle = ViewBindings.findChildViewById(rootView, id);
      if (checklistTitle == null) {
        break missingId;
      }

      id = R.id.cy__terminal_update_start_required_time_description;
      TextView startRequiredTimeDescription = ViewBindings.findChildViewById(rootView, id);
      if (startRequiredTimeDescription == null) {
        break missingId;
      }

      id = R.id.cy__terminal_update_start_required_time_title;
      TextView startRequiredTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (startRequiredTimeTitle == null) {
        break missingId;
      }

      id = R.id.cy__terminal_update_start_size_description;
      TextView startSizeDescription = ViewBindings.findChildViewById(rootView, id);
      if (startSizeDescription == null) {
        break missingId;
      }

      id = R.id.cy__terminal_update_start_size_title;
      TextView startSizeTitle = ViewBindings.findChildViewById(rootView, id);
      if (startSizeTitle == null) {
        break missingId;
      }

      // The battery and version rows are checked last, so a layout missing both reports only the
      // battery row.
      id = R.id.cy__terminal_update_battery_row;
      View batteryRow = ViewBindings.findChildViewById(rootView, id);
      if (batteryRow == null) {
        break missingId;
      }

      id = R.id.cy__terminal_update_version_row;
      View versionRow = ViewBindings.findChildViewById(rootView, id);
      if (versionRow == null) {
        break missingId;
      }

      // The ScrollView cast runs only after all sixteen lookups succeed, so a root of the wrong
      // type surfaces as a ClassCastException rather than the missing-view message.
      return new TerminalUpdateBinding((ScrollView) rootView, containerMessage, bullet1, bullet2,
          bullet3, bullet4, checklist1, checklist2, checklist3, checklist4, checklistTitle,
          startRequiredTimeDescription, startRequiredTimeTitle, startSizeDescription,
          startSizeTitle, batteryRow, versionRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
