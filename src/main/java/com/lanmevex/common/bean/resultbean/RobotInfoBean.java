/*
 * Carries robot data as plain fields nested three deep: the robot, its maps, and each map's named
 * points. The top-level mapId and each MapsDTO's mapId are separate ints that nothing here keeps
 * consistent.
 */
package com.lanmevex.common.bean.resultbean;

import java.util.List;

/**
 * Robot info: its name, the current map id and every map with its marked points.
 */
public class RobotInfoBean {

    private String robotName;
    /**
     * An int defaults to 0, so a robot whose map id was never set reads as map 0.
     */
    private int mapId;
    private List<MapsDTO> maps;

    public String getRobotName() {
        return robotName;
    }

    public void setRobotName(String robotName) {
        this.robotName = robotName;
    }

    public int getMapId() {
        return mapId;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public List<MapsDTO> getMaps() {
        return maps;
    }

    public void setMaps(List<MapsDTO> maps) {
        // Stores the caller's list itself, not a copy, so later changes to that list show here.
        this.maps = maps;
    }

    public static class MapsDTO {
        private int mapId;
        private String mapName;
        /**
         * Null until set; callers iterating the points must check for it.
         */
        private List<PositionPointsDTO> positionPoints;

        public int getMapId() {
            return mapId;
        }

        public void setMapId(int mapId) {
            this.mapId = mapId;
        }

        public String getMapName() {
            return mapName;
        }

        public void setMapName(String mapName) {
            this.mapName = mapName;
        }

        public List<PositionPointsDTO> getPositionPoints() {
            return positionPoints;
        }

        public void setPositionPoints(List<PositionPointsDTO> positionPoints) {
            this.positionPoints = positionPoints;
        }

        public static class PositionPointsDTO {
            private String name;
            /**
             * "x,y,z,yaw"
             */
            private String location;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Returned unparsed; splitting it into x, y, z and yaw is up to the caller.
             */
            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }
        }
    }
}
