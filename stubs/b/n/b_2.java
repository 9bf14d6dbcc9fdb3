// Stand-in for the obfuscated Application base class that App extends (a multidex-style
// application base); nothing beyond a plain Application is needed.
package b.n;

import android.app.Application;

public class b_2 extends Application {
}
