/*
 * Stand-in for the vendor NVRAM HAL's read callback: it gets the proinfo record as upper-case
 * hex followed by one terminating character.
 */
package app.nvram.extended;

public interface NvramCallback {
    void onResult(String hex);
}
