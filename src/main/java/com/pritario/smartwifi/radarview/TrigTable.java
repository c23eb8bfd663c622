/*
 * Gives points on a circle of a given radius for an angle in degrees without calling Math.sin or
 * Math.cos. It uses one quarter-circle table of sine/cosine pairs. The static block copies the
 * table into quarterPoints once, when the class loads. getQuadrantPoint mirrors a whole degree
 * into its quadrant, and getPointOnCircle interpolates linearly between two whole degrees and then
 * scales by the radius. Before scaling, 0 gives (0, -1), 90 gives (1, 0), 180 gives (0, 1) and 270
 * gives (-1, 0). With y growing downward, as on an Android canvas, angles therefore run clockwise
 * from straight up.
 */
package com.pritario.smartwifi.radarview;

import android.graphics.PointF;

public final class TrigTable {

    /**
     * Sine / cosine pairs for a 90 degree arc segment, one pair per degree.
     */
    private static final float[][] quarterCircleValues = {{0f, 1f},
                                                          {.0177f, .9998f},
                                                          {.0354f, .9994f},
                                                          {.0531f, .9986f},
                                                          {.0699f, .9976f},
                                                          {.0868f, .9963f},
                                                          {.1049f, .9945f},
                                                          {.1222f, .9925f},
                                                          {.1394f, .9902f},
                                                          {.1567f, .9876f},
                                                          {.1737f, .9845f},
                                                          {.1908f, .9816f},
                                                          {.2084f, .9780f},
                                                          {.2250f, .9744f},
                                                          {.2424f, .9702f},
                                                          {.2580f, .9660f},
                                                          {.2761f, .9611f},
                                                          {.2927f, .9562f},
                                                          {.3094f, .9509f},
                                                          {.3256f, .9455f},
                                                          {.3420f, .9397f},
                                                          {.3588f, .9334f},
                                                          {.3748f, .9271f},
                                                          {.3909f, .9204f},
                                                          {.4067f, .9136f},
                                                          {.4223f, .9064f},
                                                          {.4390f, .8985f},
                                                          {.4541f, .8910f},
                                                          {.4697f, .8828f},
                                                          {.4852f, .8744f},
                                                          {.4998f, .8661f},
                                                          {.5150f, .8572f},
                                                          {.5295f, .8483f},
                                                          {.5445f, .8388f},
                                                          {.5593f, .8290f},
                                                          {.5737f, .8191f},
                                                          {.5878f, .8090f},
                                                          {.6018f, .7987f},
                                                          {.6157f, .7880f},
                                                          {.6292f, .7772f},
                                                          {.6426f, .7662f},
                                                          {.6560f, .7548f},
                                                          {.6690f, .7433f},
                                                          {.6820f, .7314f},
                                                          {.6945f, .7195f},
                                                          {.7071f, .7071f},
                                                          {.7195f, .6945f},
                                                          {.7314f, .6820f},
                                                          {.7433f, .6690f},
                                                          {.7548f, .6560f},
                                                          {.7662f, .6426f},
                                                          {.7772f, .6292f},
                                                          {.7880f, .6157f},
                                                          {.7987f, .6018f},
                                                          {.8090f, .5878f},
                                                          {.8191f, .5737f},
                                                          {.8290f, .5593f},
                                                          {.8388f, .5445f},
                                                          {.8483f, .5295f},
                                                          {.8572f, .5150f},
                                                          {.8661f, .4998f},
                                                          {.8744f, .4852f},
                                                          {.8828f, .4697f},
                                                          {.8910f, .4541f},
                                                          {.8985f, .4390f},
                                                          {.9064f, .4223f},
                                                          {.9136f, .4067f},
                                                          {.9204f, .3909f},
                                                          {.9271f, .3748f},
                                                          {.9334f, .3588f},
                                                          {.9397f, .3420f},
                                                          {.9455f, .3256f},
                                                          {.9509f, .3094f},
                                                          {.9562f, .2927f},
                                                          {.9611f, .2761f},
                                                          {.9660f, .2580f},
                                                          {.9702f, .2424f},
                                                          {.9744f, .2250f},
                                                          {.9780f, .2084f},
                                                          {.9816f, .1908f},
                                                          {.9845f, .1737f},
                                                          {.9876f, .1567f},
                                                          {.9902f, .1394f},
                                                          {.9925f, .1222f},
                                                          {.9945f, .1049f},
                                                          {.9963f, .0868f},
                                                          {.9976f, .0699f},
                                                          {.9986f, .0531f},
                                                          {.9994f, .0354f},
                                                          {.9998f, .0177f}};

    /**
     * Points calculated on quarter circle.
     * Table is mirrored across 4 quadrants.
     */
    public static PointF[] quarterPoints = new PointF[quarterCircleValues.length];

    static {
        // initialize quarterPoints table once.
        for (int i = 0; i < quarterCircleValues.length; i++) {
            // The table has 90 rows, one per whole degree from 0 to 89, so the row index equals
            // floorDegree % 90. x holds the first value of a pair (sine) and y holds the second
            // (cosine).
            quarterPoints[i] = new PointF();
            quarterPoints[i].x = quarterCircleValues[i][0];
            quarterPoints[i].y = quarterCircleValues[i][1];
        }
    }

    /**
     * Get the point on the edge of a circle of the given radius at a given degree vector.
     *
     * @param scale  radius length from center of circle
     * @param degree Vector to calculate point on, given as degrees
     * @return the point, scaled by the radius
     */
    public static PointF getPointOnCircle(float scale, float degree) {
        PointF result;

        // Reduces the angle below 360, so 370.25 becomes 10.25.
        degree = degree % 360.0F;

        // The cast drops the fraction, so 10.25 looks up row 10.
        int floorDegree = (int) degree;
        result = getQuadrantPoint(floorDegree);

        // fractional part of the degree, used for interpolation
        float interpolateBy = degree - floorDegree;

        // A whole-degree angle needs only the one lookup.
        if (interpolateBy > 0.0F) {
            // get next floorDegree up and interpolate between them.
            floorDegree++;

            // For 359.5 this asks for degree 360, which getQuadrantPoint wraps to 0. Interpolation
            // therefore crosses the top of the circle between 359 and 0.
            PointF upperPoint = getQuadrantPoint(floorDegree);

            // Linear blend toward the next degree. For 45.5, row 45 gives (0.7071, -0.7071) and
            // row 46 gives (0.7195, -0.6945). Half of each difference gives (0.7133, -0.7008).
            result.x += (upperPoint.x - result.x) * interpolateBy;
            result.y += (upperPoint.y - result.y) * interpolateBy;
        }

        // Scaling comes after interpolation, so a radius of 100 turns the 45.5 example into
        // (71.33, -70.08). result is a fresh PointF, so these in-place changes never alter
        // quarterPoints.
        result.x *= scale;
        result.y *= scale;

        return result;
    }

    /**
     * This function looks up a point on a quarter of a unit circle.
     *
     * @param floorDegree degree in the range of 0 to 360
     * @return A point from the table after mirror translation
     */
    private static PointF getQuadrantPoint(int floorDegree) {
        // A new point is returned on every call, because getPointOnCircle changes the result in
        // place.
        PointF quarterPoint = new PointF();

        // A second reduction is needed because getPointOnCircle passes floorDegree + 1, which can
        // be 360.
        floorDegree = floorDegree % 360;

        int normalized = floorDegree % 90;

        // First quadrant: (sin, -cos), so 30 gives (0.4998, -0.8661), up and to the right.
        if (floorDegree >= 0 && floorDegree < 90) {
            quarterPoint.x = quarterPoints[normalized].x;
            quarterPoint.y = quarterPoints[normalized].y * -1.0f;
        } else if (floorDegree >= 90 && floorDegree < 180) {
            // Second quadrant swaps the pair to (cos, sin), so 120 uses row 30 and gives (0.8661,
            // 0.4998).
            quarterPoint.x = quarterPoints[normalized].y;
            quarterPoint.y = quarterPoints[normalized].x;
        } else if (floorDegree >= 180 && floorDegree < 270) {
            // Third quadrant: (-sin, cos), so 210 gives (-0.4998, 0.8661).
            quarterPoint.x = quarterPoints[normalized].x * -1.0f;
            quarterPoint.y = quarterPoints[normalized].y;
        } else if (floorDegree >= 270 && floorDegree < 360) {
            // Fourth quadrant: (-cos, -sin), so 300 gives (-0.8661, -0.4998).
            quarterPoint.x = quarterPoints[normalized].y * -1.0f;
            quarterPoint.y = quarterPoints[normalized].x * -1.0f;
        }
        return quarterPoint;
    }
}
