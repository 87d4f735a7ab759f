/*
 * Supplies a shared toolbar setup and keyboard helpers for activities that extend it. setupToolbar
 * finds the toolbar views in the current layout, installs the toolbar as the support action bar
 * and hides the subtitle. The getters return those views and stay null until setupToolbar has run.
 * The toolbar's navigation button calls onBackPressed through the inner listener, so back handling
 * stays in one place.
 */
package com.taltador.a2zcomputershortcut.Utils;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.taltador.a2zcomputershortcut.R;
import com.google.firebase.analytics.FirebaseAnalytics;

public class BaseActivity extends AppCompatActivity {
    public final String TAG = BaseActivity.class.getSimpleName();
    private TextView actionBarSubtitle;
    private TextView actionBarTittle;
    public FirebaseAnalytics mFirebaseAnalytics;
    private Toolbar toolbar;
    private LinearLayout toolbar_mainLL;

    public TextView getActionBarSubtitle() {
        return this.actionBarSubtitle;
    }

    public TextView getActionBarTittle() {
        return this.actionBarTittle;
    }

    public Toolbar getToolbar() {
        return this.toolbar;
    }

    public LinearLayout getToolbar_mainLL() {
        return this.toolbar_mainLL;
    }

    public void hideKeyboard() {
        // The keyboard is hidden whenever the window gains focus, not just for the current view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Hides the keyboard at once for the focused view, and does nothing when no view has focus,
     * since there is then no window token to pass.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Call only after the layout holding these ids has been set; otherwise the lookups return null
     * and hiding the subtitle throws.
     */
    public void setupToolbar() {
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        this.toolbar_mainLL = findViewById(R.id.toolbar_mainLayout);
        this.actionBarTittle = findViewById(R.id.txtActionbarTittle);
        this.actionBarSubtitle = findViewById(R.id.txtActionbarSub);
        this.actionBarSubtitle.setVisibility(View.GONE);
        this.toolbar.setNavigationOnClickListener(new BackClickListener());
    }

    /**
     * Inner rather than static, so it can reach the enclosing activity's back handling.
     */
    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            BaseActivity.this.onBackPressed();
        }
    }
}
