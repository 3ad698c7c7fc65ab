package com.dravelio.frame;

import androidx.databinding.MergedDataBinderMapper;

/**
 * The frame module's data-binding mapper: the module has no layouts of its own.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
}
