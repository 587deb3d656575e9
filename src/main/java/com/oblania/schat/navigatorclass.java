package com.oblania.schat;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * Shows one page of the app's pages, the HTML items of navigator_pages; the int extra PageNo
 * picks it, counting from 1 (the details page).
 */
public class navigatorclass extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_navigator);
        String[] pages = getResources().getStringArray(R.array.navigator_pages);
        TextView page = findViewById(R.id.ac_navigator_tv_page);
        // PageNo counts from 1: PageNo 3 shows pages[2], and a missing extra shows the first page.
        // A PageNo of 0, or one past the array, throws ArrayIndexOutOfBoundsException.
        page.setText(Functions.fromHtml(pages[getIntent().getIntExtra("PageNo", 1) - 1]));
        page.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
