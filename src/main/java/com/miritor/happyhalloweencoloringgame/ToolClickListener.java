/*
 * Shows the tool names as a list, and the tapped row picks the PaintTool constant at the same
 * ordinal. That constant's name is saved under ControlType, then applied with the view's current
 * pencil size. Every tool except FILL and ZOOM1X then opens dialog 1.
 */
package com.miritor.happyhalloweencoloringgame;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * The tool button: a list of the tools. The pick is stored as "ControlType" and applied with the
 * current pencil size; a tool that draws with a size then asks for the size.
 */
public class ToolClickListener implements View.OnClickListener {
    /** Plain names of the tools, in the order of PaintTool. */
    private static final String[] TOOL_NAMES = { "Pencil", "Eraser", "Fill", "Zoom", "Dots",
            "Whiteboard Marker", "Felt-tip Marker", "Airbrush", "Fountain Pen", "Airbrush 2",
            "Fountain Pen 2" };
    private final ColoringBook coloringBook;

    public ToolClickListener(ColoringBook coloringBook) {
        this.coloringBook = coloringBook;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(coloringBook).setItems(TOOL_NAMES, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Rows and enum positions must line up: row 2 becomes values()[2]. A new tool
                // needs its name at the same place in TOOL_NAMES.
                PaintTool tool = PaintTool.values()[which];
                coloringBook.prefsEditor.putString("ControlType", tool.toString());
                coloringBook.prefsEditor.commit();
                coloringBook.onPencilChanged(coloringBook.templateView.getPencilSize(), tool);
                if (tool != PaintTool.FILL && tool != PaintTool.ZOOM1X) {
                    coloringBook.showDialog(1);
                }
            }
        }).show();
    }
}
