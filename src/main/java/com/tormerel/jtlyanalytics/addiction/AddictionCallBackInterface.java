/*
 * Three callbacks (continue the game, go to real-name, or exit with a code) plus three limit codes
 * valued 1, 2 and 4.
 */
package com.tormerel.jtlyanalytics.addiction;

public interface AddictionCallBackInterface {
    int TOURISTLIMIT = 1;
    int JUVENILELIMIT = 2;
    int JUVENILELIMITTIME = 4;

    void continuegame();

    void toreal();

    void exit(int code);
}
