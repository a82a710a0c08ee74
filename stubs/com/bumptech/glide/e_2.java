// Stand-in for a library owner type passed to TaskHandler (no members called).
package com.bumptech.glide;

public class e_2 {
}
