/*
 * Decides whether the vertex at selectIndex may stay where it is, by checking that neither of its
 * two polygon edges crosses another edge of the closed polygon. checkIntersect works on screen
 * points and checkLatLngIntersect on map coordinates, but both follow the same steps. Each finds
 * the previous and next vertex with wrap-around, tests the edge into the vertex and then the edge
 * out of it against every edge, and counts hits per edge. Both call intersection for the segment
 * test, which uses a bounding-box check and then a cross-product straddle check.
 */
package com.ixteto.modelb.view.newMission.map.utils;

import android.graphics.PointF;

import com.ixteto.modelblib.lib.domain.core.database.newMission.model.MappingVertexPoint;

import java.util.List;

/**
 * @Description:描述了多边形中两点的连线,是否与多边形中的其它边有交点
 * @Package: com.ixteto.modelb.view.newMission.map.utils
 */
public class PolygonIntersectUtils {

    /**
     * 二维屏幕坐标系坐标点是否相交
     */
    public static boolean checkIntersect(List<PointF> vertexes, int selectIndex) {
        // cp is the vertex being checked, and pp and np are its neighbours with wrap-around, so
        // index 0 takes the last vertex as previous. selectIndex must be a valid index, or get
        // throws.
        PointF cp = vertexes.get(selectIndex);
        PointF pp;
        PointF np;
        if (selectIndex == 0) {
            pp = vertexes.get(vertexes.size() - 1);
        } else {
            pp = vertexes.get(selectIndex - 1);
        }
        if (selectIndex == vertexes.size() - 1) {
            np = vertexes.get(0);
        } else {
            np = vertexes.get(selectIndex + 1);
        }

        // canDrag becomes false as soon as either edge of cp has too many hits. num counts hits
        // for the edge being tested.
        boolean canDrag = true;
        int num = 0;
        for (int i = 0; i < vertexes.size(); i++) {
            PointF p1 = vertexes.get(i);
            int k = i + 1;
            if (i == vertexes.size() - 1) {
                k = 0;
            }
            PointF p2 = vertexes.get(k);

            // The edge pp→cp is skipped by comparing coordinates, not indices, so a later edge
            // with exactly the same endpoints is skipped too.
            boolean commonLine = false;
            if (p1.x == pp.x && p1.y == pp.y && p2.x == cp.x && p2.y == cp.y) {
                commonLine = true;
            }
            if (!commonLine) {
                boolean intersection = intersection(pp.x, pp.y, cp.x, cp.y, p1.x, p1.y, p2.x, p2.y);
                if (intersection) {
                    num += 1;
                    // An edge always reports a hit with each neighbouring edge, because a shared
                    // endpoint makes a cross product zero and intersection treats touching as
                    // crossing. Those two hits are expected, so only a third hit means a real
                    // crossing. For a triangle the edge pp→cp hits cp→np and np→pp, giving num =
                    // 2, so the vertex can be dragged.
                    if (num > 2) {
                        canDrag = false;
                        break;
                    }
                }
            }
        }
        // The outgoing edge cp→np gets its own count and is tested only if the incoming edge
        // passed.
        num = 0;
        if (canDrag) {
            for (int i = 0; i < vertexes.size(); i++) {
                PointF p1 = vertexes.get(i);
                int k = i + 1;
                if (i == vertexes.size() - 1) {
                    k = 0;
                }
                PointF p2 = vertexes.get(k);
                boolean commonLine = false;
                if (p1.x == cp.x && p1.y == cp.y && p2.x == np.x && p2.y == np.y) {
                    commonLine = true;
                }
                if (!commonLine) {
                    boolean intersection = intersection(cp.x, cp.y, np.x, np.y, p1.x, p1.y, p2.x, p2.y);
                    if (intersection) {
                        num += 1;
                        if (num > 2) {
                            canDrag = false;
                            break;
                        }
                    }
                }

            }

        }

        return canDrag;

    }

    /**
     * 经纬度坐标系坐标点是否相交
     */
    public static boolean checkLatLngIntersect(List<MappingVertexPoint> vertexes, int selectIndex) {
        // Same algorithm as checkIntersect, with longitude as x and latitude as y on a flat plane.
        // The edge match uses exact double equality.
        MappingVertexPoint cp = vertexes.get(selectIndex);
        MappingVertexPoint pp;
        MappingVertexPoint np;
        if (selectIndex == 0) {
            pp = vertexes.get(vertexes.size() - 1);
        } else {
            pp = vertexes.get(selectIndex - 1);
        }
        if (selectIndex == vertexes.size() - 1) {
            np = vertexes.get(0);
        } else {
            np = vertexes.get(selectIndex + 1);
        }

        boolean canDrag = true;
        int num = 0;
        for (int i = 0; i < vertexes.size(); i++) {
            MappingVertexPoint p1 = vertexes.get(i);
            int k = i + 1;
            if (i == vertexes.size() - 1) {
                k = 0;
            }
            MappingVertexPoint p2 = vertexes.get(k);

            boolean commonLine = false;
            if (p1.getLongitude() == pp.getLongitude() && p1.getLatitude() == pp.getLatitude() && p2.getLongitude() == cp.getLongitude() && p2.getLatitude() == cp.getLatitude()) {
                commonLine = true;
            }
            if (!commonLine) {
                boolean intersection = intersection(pp.getLongitude(), pp.getLatitude(), cp.getLongitude(), cp.getLatitude(), p1.getLongitude(), p1.getLatitude(), p2.getLongitude(), p2.getLatitude());
                if (intersection) {
                    num += 1;
                    if (num > 2) {
                        canDrag = false;
                        break;
                    }
                }
            }
        }
        num = 0;
        if (canDrag) {
            for (int i = 0; i < vertexes.size(); i++) {
                MappingVertexPoint p1 = vertexes.get(i);
                int k = i + 1;
                if (i == vertexes.size() - 1) {
                    k = 0;
                }
                MappingVertexPoint p2 = vertexes.get(k);
                boolean commonLine = false;
                if (p1.getLongitude() == cp.getLongitude() && p1.getLatitude() == cp.getLatitude() && p2.getLongitude() == np.getLongitude() && p2.getLatitude() == np.getLatitude()) {
                    commonLine = true;
                }
                if (!commonLine) {
                    boolean intersection = intersection(cp.getLongitude(), cp.getLatitude(), np.getLongitude(), np.getLatitude(), p1.getLongitude(), p1.getLatitude(), p2.getLongitude(), p2.getLatitude());
                    if (intersection) {
                        num += 1;
                        if (num > 2) {
                            canDrag = false;
                            break;
                        }
                    }
                }

            }

        }

        return canDrag;

    }

    /**
     * 判断两线段是否有交点
     */
    public static boolean intersection(double l1x1, double l1y1, double l1x2, double l1y2,
                                       double l2x1, double l2y1, double l2x2, double l2y2) {
        // Rejects pairs whose bounding boxes are apart on either axis. Because the comparisons are
        // strict, boxes that only touch go on to the cross-product test.
        if ((Math.max(l1x1, l1x2) < Math.min(l2x1, l2x2))
                || (Math.max(l1y1, l1y2) < Math.min(l2y1, l2y2))
                || (Math.max(l2x1, l2x2) < Math.min(l1x1, l1x2))
                || (Math.max(l2y1, l2y2) < Math.min(l1y1, l1y2))) {
            return false;
        }

        // Each factor is the cross product that places one endpoint of a segment against the line
        // through the other segment. A product above zero means both endpoints lie on the same
        // side.
        double line1 = ((l1x1 - l2x1) * (l2y2 - l2y1) - (l1y1 - l2y1) * (l2x2 - l2x1))
                * ((l1x2 - l2x1) * (l2y2 - l2y1) - (l1y2 - l2y1) * (l2x2 - l2x1));
        double line2 = ((l2x1 - l1x1) * (l1y2 - l1y1) - (l2y1 - l1y1) * (l1x2 - l1x1))
                * ((l2x2 - l1x1) * (l1y2 - l1y1) - (l2y2 - l1y1) * (l1x2 - l1x1));

        // For (0,0)-(2,2) against (0,2)-(2,0), line1 = 4 × -4 = -16 and line2 = -4 × 4 = -16, so
        // both are at most zero and the segments cross. A zero product, as for touching or
        // collinear overlapping segments, also counts as a crossing.
        if (line1 > 0 || line2 > 0) {
            return false;
        }

        return true;
    }
}
