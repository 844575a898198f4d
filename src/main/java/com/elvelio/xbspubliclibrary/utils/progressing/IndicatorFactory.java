/*
 * Maps an IndicatorType enum value to a new instance of its matching loading-animation indicator
 * class, so callers can build an animation from the enum alone. Every call allocates a fresh
 * object, so two callers never receive the same indicator instance.
 */
package com.elvelio.xbspubliclibrary.utils.progressing;

import com.elvelio.xbspubliclibrary.utils.progressing.base.Indicator;
import com.elvelio.xbspubliclibrary.utils.progressing.indicators.ChasingDotsIndicator;
import com.elvelio.xbspubliclibrary.utils.progressing.indicators.CircleIndicator;
import com.elvelio.xbspubliclibrary.utils.progressing.indicators.CubeGridIndicator;
import com.elvelio.xbspubliclibrary.utils.progressing.indicators.DoubleBounceIndicator;
import com.elvelio.xbspubliclibrary.utils.progressing.indicators.FadingCircleIndicator;
import com.elvelio.xbspubliclibrary.utils.progressing.indicators.FoldingCubeIndicator;
import com.elvelio.xbspubliclibrary.utils.progressing.indicators.MultiplePulseIndicator;
import com.elvelio.xbspubliclibrary.utils.progressing.indicators.MultiplePulseRingIndicator;
import com.elvelio.xbspubliclibrary.utils.progressing.indicators.PulseIndicator;
import com.elvelio.xbspubliclibrary.utils.progressing.indicators.PulseRingIndicator;
import com.elvelio.xbspubliclibrary.utils.progressing.indicators.RotatingCircleIndicator;
import com.elvelio.xbspubliclibrary.utils.progressing.indicators.RotatingPlaneIndicator;
import com.elvelio.xbspubliclibrary.utils.progressing.indicators.ThreeBounceIndicator;
import com.elvelio.xbspubliclibrary.utils.progressing.indicators.WanderingCubesIndicator;
import com.elvelio.xbspubliclibrary.utils.progressing.indicators.WaveIndicator;

public class IndicatorFactory {

    /**
     * Picks the class with a switch on the enum and returns the result. If the value has no case,
     * indicator stays null and null is returned. A null type throws NullPointerException as soon
     * as the switch reads it, before any indicator is created.
     */
    public static Indicator createIndicator(IndicatorType type) {
        Indicator indicator = null;

        // There are fifteen cases, each building one class with its no-argument constructor. For
        // example, WAVE yields a new WaveIndicator and PULSE_RING a new PulseRingIndicator. A new
        // IndicatorType value needs its own case here, or callers get null back for it.
        switch (type) {
            case ROTATING_PLANE:
                indicator = new RotatingPlaneIndicator();
                break;
            case DOUBLE_BOUNCE:
                indicator = new DoubleBounceIndicator();
                break;
            case WAVE:
                indicator = new WaveIndicator();
                break;
            case WANDERING_CUBES:
                indicator = new WanderingCubesIndicator();
                break;
            case PULSE:
                indicator = new PulseIndicator();
                break;
            case CHASING_DOTS:
                indicator = new ChasingDotsIndicator();
                break;
            case THREE_BOUNCE:
                indicator = new ThreeBounceIndicator();
                break;
            case CIRCLE:
                indicator = new CircleIndicator();
                break;
            case CUBE_GRID:
                indicator = new CubeGridIndicator();
                break;
            case FADING_CIRCLE:
                indicator = new FadingCircleIndicator();
                break;
            case FOLDING_CUBE:
                indicator = new FoldingCubeIndicator();
                break;
            case ROTATING_CIRCLE:
                indicator = new RotatingCircleIndicator();
                break;
            case MULTIPLE_PULSE:
                indicator = new MultiplePulseIndicator();
                break;
            case PULSE_RING:
                indicator = new PulseRingIndicator();
                break;
            case MULTIPLE_PULSE_RING:
                indicator = new MultiplePulseRingIndicator();
                break;
            // This branch is reached only by enum values without a case above, and it leaves the
            // result null.
            default:
                break;
        }

        return indicator;
    }
}
