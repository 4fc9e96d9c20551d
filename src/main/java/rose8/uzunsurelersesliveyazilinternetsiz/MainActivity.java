/*
 * Shows fourteen titles found by resource name and, on a tap, starts RealMain on the tapped index.
 * The index goes through the static RealMain.numre rather than the Intent, so it is written before
 * the activity is started.
 */
package rose8.uzunsurelersesliveyazilinternetsiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: lists the 14 sura titles, and a tap opens RealMain on that sura.
 */
public class MainActivity extends AppCompatActivity {
    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The count is fixed at fourteen and each index needs a string named muz_name_i; for
        // example, i = 3 looks up "muz_name_3". A missing name gives id 0, and getString then
        // throws.
        String[] titles = new String[14];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = getString(getResources().getIdentifier("muz_name_" + i, "string", getPackageName()));
        }
        list = findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows follow title order, so tapping row 7 sets numre to 7. This must happen
                // before startActivity.
                RealMain.numre = position;
                startActivity(new Intent(MainActivity.this, RealMain.class));
            }
        });
    }
}
