/*
 * Swipe states: UNSET, then alternating directions, ending FINISHED or FAILED until reset.
 */
package net.zallarel.sdk;

enum SwipeState {
    UNSET,
    GOING_RIGHT,
    GOING_LEFT,
    FINISHED,
    FAILED
}
