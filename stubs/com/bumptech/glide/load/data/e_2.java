// Stand-in for Glide's DataFetcher (no members called).
package com.bumptech.glide.load.data;

public interface e_2 {
}
