/*
 * Robolectric tests for the launcher. One test checks that the adapter holds the fourteen resource
 * titles in index order. The other clicks a row, takes the Intent it produced and builds the
 * player from it, to check that the player opened on the same sura.
 */
package rose8.uzunsurelersesliveyazilinternetsiz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherListsTheFourteenTitles() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView list = main.findViewById(R.id.list);
        assertEquals(14, list.getAdapter().getCount());
        assertEquals(main.getString(R.string.muz_name_0), list.getAdapter().getItem(0));
        assertEquals(main.getString(R.string.muz_name_12), list.getAdapter().getItem(12));
    }

    @Test
    public void tapOpensThePlayerOnThatSura() {
        // Every media source reports 185000 ms, so a seek bar max of 185 shows the bar counts
        // whole seconds. textMode is static, so it is set before launch; mode 1 is expected to
        // fill iv1 with the _turkce text.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(185000, 0));
        RealMain.textMode = 1;
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView list = main.findViewById(R.id.list);
        // Row 7 is the eighth title, so the player should show muz_name_7 and its variants.
        shadowOf(list).performItemClick(7);

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(RealMain.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the started Intent and does not launch it, so the player is
        // built from it by hand; setup runs create, start and resume.
        RealMain player = Robolectric.buildActivity(RealMain.class, started).setup().get();
        assertEquals(main.getString(R.string.muz_name_7), ((TextView) player.findViewById(R.id.tv1)).getText().toString());
        assertEquals(main.getString(R.string.muz_name_7_turkce), ((TextView) player.findViewById(R.id.iv1)).getText().toString());
        assertEquals(185, ((SeekBar) player.findViewById(R.id.sb1)).getMax());
    }
}
