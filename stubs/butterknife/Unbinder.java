// Stand-in for the ButterKnife 10 runtime (com.jakewharton:butterknife, AAR not on Maven Central): only the members this app calls.
package butterknife;

public interface Unbinder {

    void unbind();

    Unbinder EMPTY = () -> { };
}
