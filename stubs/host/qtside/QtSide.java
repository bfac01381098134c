// Stand-in for the Qt/C++ side of the app: it receives the Java layer's native calls, prints each
// with its arguments and keeps them, in order, for tests to read.
package qtside;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QtSide {
    /** Each call as "name(arg, ...)". */
    public static final List<String> calls = new ArrayList<String>();

    static void receive(String name, String... args) {
        String call = name + "(" + String.join(", ", Arrays.asList(args)) + ")";
        System.out.println("Qt side <- " + call);
        calls.add(call);
    }
}
