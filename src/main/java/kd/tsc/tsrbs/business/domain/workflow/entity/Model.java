/*
 * Abstract base that makes every workflow model serializable and a cglib Converter.
 */
package kd.tsc.tsrbs.business.domain.workflow.entity;

import java.io.Serializable;

import net.sf.cglib.core.Converter;

/**
 * 工作流模型基类
 */
public abstract class Model implements Converter,Serializable{
    private static final long serialVersionUID = 1L;


}
