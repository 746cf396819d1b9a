// Stand-in for service Baidu Map (no map service here): coordinate systems.
package com.baidu.mapapi;

public enum CoordType { BD09LL, GCJ02 }
