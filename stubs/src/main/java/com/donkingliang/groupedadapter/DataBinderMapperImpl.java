// Stand-in for the grouped-adapter library's data-binding mapper (library not served; it has no layouts here).
package com.donkingliang.groupedadapter;

import androidx.databinding.MergedDataBinderMapper;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
}
