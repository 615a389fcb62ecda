package com.torravia.activities;

import android.os.Bundle;

import com.torravia.R;
import com.torravia.fragments.AddItemProductFragment;

/**
 * Hosts AddItemProductFragment (add a product or offer, or a basket). With the extras "type"
 * "product" and "id", its product page edits that product.
 */
public class AddItemActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_item);
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new AddItemProductFragment()).commit();
    }
}
