/*
 * Rebuilds a TableLayout from TableData, one TableRow per data row and one inflated TextView per
 * cell, with the first row set in bold as a header.
 */
package de.obvitix.mobile.android.spedionapp.util.info;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;

import java.util.List;

public class TableTextFormater {

    public static TableLayout getTable(TableLayout table, TableData tableData, Activity activity){
        // Existing rows are cleared first, so repeated calls replace the content rather than
        // append.
        table.removeAllViews();

        int row = 0;

        for(List<String> rowData : tableData){
            TableRow trTitle = new TableRow(activity);

            for(String cellData : rowData){
                // Each cell gets a fresh view from the shared text layout, inflated with no
                // parent; the row adds it afterwards.
                final TextView cell = (TextView) activity.getLayoutInflater().inflate(R.layout.layout_table_text, null);
                if(row == 0){
                    cell.setTypeface(null, Typeface.BOLD);
                }
                cell.setText(cellData);
                trTitle.addView(cell);
            }
            table.addView(trTitle);
            row++;
        }
        return table;
    }
}
