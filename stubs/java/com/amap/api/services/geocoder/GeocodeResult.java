// Stand-in for the AMap search SDK's GeocodeResult (com.amap.api.services.geocoder): the result type
// of a forward geocode, which the code only names in its listener (it never asks for one).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
