/*
 * Small own stand-in for internals of the Baidu Map SDK (com.baidu.platform.comapi), which the
 * Maven registry does not serve. Written only for the project's own gesture/state classes; not
 * the SDK's code. There is no map engine behind it.
 */
package com.baidu.platform.comapi.map.gesture;

import android.view.MotionEvent;

/**
 * Plane geometry for two-finger gestures, in screen pixels (y grows downward).
 */
public class MapGesture {

    public static final Line HORIZONTAL_AXIS = new Line(new Point(0, 0), new Point(1, 0));
    public static final Line VERTICAL_AXIS_POSITIVE = new Line(new Point(0, 0), new Point(0, 1));
    public static final Line VERTICAL_AXIS_NEGATIVE = new Line(new Point(0, 0), new Point(0, -1));

    public static class Point {

        public final double x;
        public final double y;

        public Point(double x, double y) {
            this.x = x;
            this.y = y;
        }
    }

    public static class Vector {

        public final double x;
        public final double y;

        public Vector(double x, double y) {
            this.x = x;
            this.y = y;
        }

        public double length() {
            return Math.sqrt(x * x + y * y);
        }

        /**
         * Signed angle in degrees (-180 to 180) that turns a onto b; 0 when either is zero.
         */
        public static double angle(Vector a, Vector b) {
            double cross = a.x * b.y - a.y * b.x;
            double dot = a.x * b.x + a.y * b.y;
            return Math.toDegrees(Math.atan2(cross, dot));
        }
    }

    /** A segment from first to second, for example between two fingers. */
    public static class Line {

        public final Point first;
        public final Point second;

        public Line(Point first, Point second) {
            this.first = first;
            this.second = second;
        }

        public Vector toVector() {
            return new Vector(second.x - first.x, second.y - first.y);
        }

        public Point midpoint() {
            return new Point((first.x + second.x) / 2, (first.y + second.y) / 2);
        }
    }

    /**
     * How one line turns into another: rotation in degrees, scale as the ratio of the lengths,
     * translation as the move of the midpoint.
     */
    public static class Transform {

        public final double rotation;
        public final double scale;
        public final Vector translation;

        public Transform(Line from, Line to) {
            rotation = Vector.angle(from.toVector(), to.toVector());
            scale = to.toVector().length() / from.toVector().length();
            Point a = from.midpoint();
            Point b = to.midpoint();
            translation = new Vector(b.x - a.x, b.y - a.y);
        }
    }

    /**
     * One frame of a two-finger gesture: the line between the fingers when the gesture started,
     * in the previous frame and now, with the frame's motion event.
     */
    public static class MultiTouch {

        public final Line start;
        public final Line previous;
        public final Line current;
        public final MotionEvent motionEvent;

        public MultiTouch(Line start, Line previous, Line current, MotionEvent motionEvent) {
            this.start = start;
            this.previous = previous;
            this.current = current;
            this.motionEvent = motionEvent;
        }

        public interface Listener {

            boolean onMultiTouchDown(MultiTouch event);

            boolean onMultiTouchMove(MultiTouch event);

            boolean onMultiTouchUp(MultiTouch event);
        }
    }
}
