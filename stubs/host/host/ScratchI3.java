package host;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

public class ScratchI3 extends Activity {
    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        final EditText f = new EditText(this);
        f.setId(android.R.id.edit);
        setContentView(f);
    }
}
