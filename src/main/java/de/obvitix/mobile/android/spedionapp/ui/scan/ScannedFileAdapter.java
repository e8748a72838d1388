/*
 * Binds ScannedFile rows to list items that show the name, date, size in KB and a checkbox, and
 * keeps a shared count label in step with the selections. Each row's checkbox carries its
 * ScannedFile as a tag. The checkbox listener writes the check state back to that file, refuses a
 * check beyond maxValue and rebuilds the label through updateLabel. A maxValue of 0 means there is
 * no upper limit.
 */
package de.obvitix.mobile.android.spedionapp.ui.scan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.List;

public class ScannedFileAdapter extends ArrayAdapter<ScannedFile> {

  /**
   * Kept so the adapter can count selections and fetch rows by position.
   */
  private final List<ScannedFile> list;
  private final int minValue;
  private final int maxValue;
  private final TextView labelMinMax;


  public ScannedFileAdapter(Context context, List<ScannedFile> list,int minValue,int maxValue, TextView labelMinMax) {
    super(context, R.layout.layout_document_scanned_file, list);
    this.list = list;
    this.minValue = minValue;
    this.maxValue = maxValue;
    this.labelMinMax = labelMinMax;
  }

  private static class ViewHolder {
    TextView fileName;
    TextView fileCreationTime;
    TextView fileSize;
    CheckBox checkBox;
  }
  
  
 /**
  * Counts the selected files and picks the label text. Below the minimum, it shows how many are
  * missing; otherwise, if a maximum is set, it shows how many more are allowed or that the maximum
  * is reached. With min 1 and max 3, two selected give the maximum text with 1, and three give the
  * max-reached text. An empty result hides the label.
  */
 private String updateLabel(){
   String labelMinMaxText ="";
   int selected = 0;
   for (ScannedFile file : list) {
     if (file.isSelected()) {
       selected++;
     }
   }
   if(maxValue != 0){
     if (selected < minValue) {
       labelMinMaxText = getContext().getString(R.string.lbl_scan_min_value);
       labelMinMaxText = MessageFormatWithQuoteEscaping.format(labelMinMaxText,(minValue - selected));
     } else {
       if(selected<maxValue) {
       labelMinMaxText = getContext().getString(R.string.lbl_scan_max_value);
       labelMinMaxText = MessageFormatWithQuoteEscaping.format(labelMinMaxText,(maxValue - selected));
       } else {
         labelMinMaxText = getContext().getString(R.string.lbl_scan_max_reached);
       }
     }
   } else {
      if (selected < minValue) {
        labelMinMaxText = getContext().getString(R.string.lbl_scan_min_value);
        labelMinMaxText = MessageFormatWithQuoteEscaping.format(labelMinMaxText,(minValue - selected));
      }
    }
      if(labelMinMaxText.equals("")){
         labelMinMax.setVisibility(View.GONE);
       } else {
         labelMinMax.setVisibility(View.VISIBLE);
       }  
   return labelMinMaxText;
 }

  @Override
  public View getView(final int position, View view, ViewGroup parent) {

    if (view == null) {
      final LayoutInflater inflater = LayoutInflater.from(getContext());
      view = inflater.inflate(R.layout.layout_document_scanned_file, null);
      // configure view holder
      final ViewHolder viewHolder = new ViewHolder();
      viewHolder.fileName = (TextView) view.findViewById(R.id.textViewFileName);
      viewHolder.fileCreationTime = (TextView) view.findViewById(R.id.textViewFileCreationTime);
      viewHolder.fileSize = (TextView) view.findViewById(R.id.textViewFileSize);
      viewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkBoxScannedFiles);
      viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          // Counts only the other selected files, leaving out this row's own, so re-checking an
          // already counted row is not refused. With max 2 and two other files selected, the new
          // check is undone before it is stored.
          ScannedFile element = (ScannedFile) viewHolder.checkBox.getTag();
          int selected = 0;
          for (ScannedFile file : list) {
            if (file.isSelected()&& !file.equals(element)) {
              selected++;
            }
          }
          // a maximum of 0 means no limit
          if(maxValue!= 0){
            if(selected >= maxValue){
               buttonView.setChecked(false);
               viewHolder.checkBox.setChecked(false);
            }
          } 
          // Reads the box after any undo, so a refused check stores false.
          element.setSelected(buttonView.isChecked());
          labelMinMax.setText(updateLabel());
        }
      });
      view.setTag(viewHolder);
      // The tag must point at this position's file before the setChecked call below fires the
      // listener; otherwise the state would be written to the old file of a recycled row.
      viewHolder.checkBox.setTag(list.get(position));
    } else {
      ViewHolder holder = (ViewHolder) view.getTag();
      holder.checkBox.setTag(list.get(position));
    }
    ViewHolder holder = (ViewHolder) view.getTag();
    holder.fileName.setText(list.get(position).getName());
    holder.fileCreationTime.setText(DateUtilities.toString(list.get(position).getCreationTime()));
    // Integer division to kilobytes: 1500 bytes shows as 1 KB, and anything under 1024 bytes shows
    // as 0 KB.
    String size = String.valueOf(list.get(position).getSize() / 1024) + " KB";
    holder.fileSize.setText(size);
    holder.checkBox.setChecked(list.get(position).isSelected());
    return view;
  }

}
