// Stands in for Baidu map's com.baidu.mapapi.map.MyLocationData (not served): the user's location as
// the map shows it.
package com.baidu.mapapi.map;

public class MyLocationData {

    public final double latitude;
    public final double longitude;
    public final float speed;
    public final float direction;
    public final float accuracy;
    public final int satellitesNum;

    MyLocationData(double latitude, double longitude, float speed, float direction, float accuracy, int satellitesNum) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.direction = direction;
        this.accuracy = accuracy;
        this.satellitesNum = satellitesNum;
    }

    public static class Builder {
        private double latitude;
        private double longitude;
        private float speed;
        private float direction;
        private float accuracy;
        private int satellitesNum;

        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder speed(float speed) {
            this.speed = speed;
            return this;
        }

        public Builder direction(float direction) {
            this.direction = direction;
            return this;
        }

        public Builder accuracy(float accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder satellitesNum(int num) {
            this.satellitesNum = num;
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData(latitude, longitude, speed, direction, accuracy, satellitesNum);
        }
    }
}
