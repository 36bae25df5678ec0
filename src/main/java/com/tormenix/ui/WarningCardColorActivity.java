/*
 * Keeps the screen's list of warning-card colours in step with the server. loadColors fetches the
 * list and rebuilds one row per colour. showColorDialog sends an add, edit or delete request, and
 * each answer calls loadColors again. Every request body carries the DbCon value from preferences,
 * and every request sends the headers from AppUtils.getAuthToken. The dialog reuses the colour
 * JsonObjects from the list answer as they are, reading their Name, ColorCode and ColorId.
 */
package com.tormenix.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import base.ui.activity.BaseActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.api.ApiCall;
import com.tormenix.api.ApiClient;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.PrefUtils;

/**
 * The warning-card colours and their names: tap one to rename, recolour or delete it, or add one.
 */
public class WarningCardColorActivity extends BaseActivity {

    /**
     * Holds the colour rows; each list answer empties and refills it.
     */
    LinearLayout mLayoutColors;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_warning_card_color;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up before loadColors runs, because its answer fills this layout.
        mLayoutColors = findViewById(R.id.layoutColors);

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle(AppUtils.formatTitle("Warning Card Colours"));
        }
        // A null colour opens the dialog in add mode, with empty fields and no Delete button.
        findViewById(R.id.btnAdd).setOnClickListener(view -> showColorDialog(null));
        loadColors();
    }

    private void loadColors() {
        JsonObject json = new JsonObject();
        json.addProperty("DbCon", PrefUtils.getDbCon(this));
        ApiCall.send(this, ApiClient.getInstance(this).getApiService().listWCardColor(AppUtils.getAuthToken(this), json), answer -> {
            // Clearing first keeps rows from piling up when the list reloads after each add, edit
            // or delete.
            mLayoutColors.removeAllViews();
            for (JsonElement element : answer.getAsJsonArray("WCardColors")) {
                JsonObject color = element.getAsJsonObject();
                GradientDrawable swatch = new GradientDrawable();
                // The swatch takes the server's code string as it stands, for example "#FFD600".
                swatch.setColor(Color.parseColor(color.get("ColorCode").getAsString()));
                // Gives the swatch the 64 by 64 pixel size that
                // setCompoundDrawablesWithIntrinsicBounds draws it at.
                swatch.setSize(64, 64);
                TextView row = new TextView(this);
                row.setText(color.get("Name").getAsString());
                row.setCompoundDrawablesWithIntrinsicBounds(swatch, null, null, null);
                row.setCompoundDrawablePadding(24);
                row.setPadding(0, 16, 0, 16);
                // Each row's listener captures its own colour object, so the dialog opens on that
                // entry.
                row.setOnClickListener(view -> showColorDialog(color));
                mLayoutColors.addView(row);
            }
        });
    }

    /**
     * A form for the colour's name and code ("#RRGGBB"): a new colour when color is null, else
     * that colour, which can also be deleted from it.
     */
    private void showColorDialog(JsonObject color) {
        View form = LayoutInflater.from(this).inflate(R.layout.dialog_card_color, null);
        EditText edtName = form.findViewById(R.id.edtColorName);
        EditText edtCode = form.findViewById(R.id.edtColorCode);

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(color == null ? "Add colour" : "Edit colour")
                .setView(form)
                .setPositiveButton("Save", (dialog, which) -> {
                    String name = edtName.getText().toString().trim();
                    String code = edtCode.getText().toString().trim();
                    // Color.parseColor rejects a code such as "FFD600" (no hash) or "#FFD6". The
                    // code is then blanked, so the empty check below catches it along with a
                    // missing name. A colour name Color knows, such as "red", passes.
                    try {
                        Color.parseColor(code);
                    } catch (IllegalArgumentException e) {
                        code = "";
                    }
                    if (TextUtils.isEmpty(name) || TextUtils.isEmpty(code)) {
                        Toast.makeText(this, "Give a name and a colour code such as #FFD600.", Toast.LENGTH_SHORT).show();
                        // Nothing is sent. The dialog still closes, since an AlertDialog button
                        // dismisses it after its listener runs.
                        return;
                    }
                    JsonObject json = new JsonObject();
                    json.addProperty("DbCon", PrefUtils.getDbCon(this));
                    json.addProperty("Name", name);
                    json.addProperty("ColorCode", code);
                    if (color == null) {
                        ApiCall.send(this, ApiClient.getInstance(this).getApiService().addWCardColor(AppUtils.getAuthToken(this), json), answer -> loadColors());
                    } else {
                        // An edit sends the same body plus the ColorId element exactly as it came
                        // in the list answer.
                        json.add("ColorId", color.get("ColorId"));
                        ApiCall.send(this, ApiClient.getInstance(this).getApiService().editWCardColor(AppUtils.getAuthToken(this), json), answer -> loadColors());
                    }
                })
                .setNegativeButton("Cancel", null);
        // Only an existing colour gets prefilled fields and the Delete button.
        if (color != null) {
            edtName.setText(color.get("Name").getAsString());
            edtCode.setText(color.get("ColorCode").getAsString());
            // Delete sends just DbCon and ColorId, then reloads the list once the server answers.
            builder.setNeutralButton("Delete", (dialog, which) -> {
                JsonObject json = new JsonObject();
                json.addProperty("DbCon", PrefUtils.getDbCon(this));
                json.add("ColorId", color.get("ColorId"));
                ApiCall.send(this, ApiClient.getInstance(this).getApiService().deleteWCardColor(AppUtils.getAuthToken(this), json), answer -> loadColors());
            });
        }
        builder.show();
    }
}
