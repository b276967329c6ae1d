/*
 * Times each intercepted call and, when debug logging is on for this class, warns about slow ones:
 * a one-line warning with class and method past the lower threshold, plus call-stack lines past
 * the higher one. Thresholds and frame limit are static, so a setter on any instance changes them
 * for all.
 */
package com.lorvotro.ecommerce.core.spring.interceptor;

import java.lang.reflect.Method;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * logs slow method invocations when debug logging is enabled.
 */
public class MethodCallLogInterceptor implements MethodInterceptor {

	private static final Logger LOGGER = LoggerFactory.getLogger(MethodCallLogInterceptor.class);
	/**
	 * Milliseconds at or above which the warning carries the call stack; it only counts for calls
	 * that already passed the simple threshold.
	 */
	private static long INVOCATION_LOG_STACKTRACE = 50;
	private static long INVOCATION_LOG_ELAPSE = 15;

	private static int MAX_STACK_FRAMES = 10;
	
	public void setSimpleLogElapse(long elapse){
		MethodCallLogInterceptor.INVOCATION_LOG_ELAPSE = elapse;
	}
	
	public void setStackTrackLogElapse(long elapse){
		MethodCallLogInterceptor.INVOCATION_LOG_STACKTRACE = elapse;
	}
	
	public void setMaxStackFrames(int maxStackFrames){
		MethodCallLogInterceptor.MAX_STACK_FRAMES = maxStackFrames;
	}

	@Override
	public Object invoke(MethodInvocation invocation) throws Throwable {
		// The flag is read before proceeding; an exception from the call passes through with no
		// timing logged.
		boolean isDebugEnabled = LOGGER.isDebugEnabled();
		long startMillis = System.currentTimeMillis();
		Object result = invocation.proceed();
		if(isDebugEnabled){
			long elapse = System.currentTimeMillis() - startMillis;
			if (elapse >= INVOCATION_LOG_ELAPSE) {
				Method method = invocation.getMethod();
				if (elapse >= INVOCATION_LOG_STACKTRACE) {
					StringBuilder message = new StringBuilder(1120);
					message.append(">>>>>>>>>>>>>>>>>>> Invocation took ").append(elapse).append("ms (调用花费了太多时间，可能需要优化)\n")
						.append("Call stack: ").append(method.getDeclaringClass().getName()).append('.').append(method.getName()).append('\n');
					
					String[] stackFrames = ExceptionUtils.getStackFrames(new Exception()); //use commons-lang
					int frameCount = 0;
					int len = stackFrames.length;
					// Index 0 is the exception header, index 1 this method and the next lines the AOP
					// proxy's own calls; the first five lines of the captured trace are skipped.
					for(int i = 5; i < len; i++){
						// Example: with MAX_STACK_FRAMES 10 and 30 entries, entries 5 to 14 are
						// appended, then one ellipsis line.
						if(frameCount++  >= MAX_STACK_FRAMES){
							message.append("\t...\n"); 
							break;
						}
						else message.append(stackFrames[i]).append('\n');
					}
					LOGGER.warn(message.toString());
				}else{
					LOGGER.warn(">>>>>>>>>>>>>>>>>>> Invocation took {}ms -----{}.{}-----",
							elapse,
							method.getDeclaringClass().getName(),
							method.getName());
				}
			}
		}
		return result;
	}
}
