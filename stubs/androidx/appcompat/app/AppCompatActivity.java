// Stand-in for androidx.appcompat AppCompatActivity (AAR not on Maven Central): only the members this app calls.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
