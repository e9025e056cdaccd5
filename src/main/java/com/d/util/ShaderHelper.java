/*
 * Builds an OpenGL ES 2.0 program from two raw resources: createProgram reads each resource as
 * text via readStream, compiles both through compileShader, then attaches and links them. A
 * failure at any stage is logged through RobotLog and reported by returning 0, the GL handle value
 * meaning none. All GL calls here need a current GL context on the calling thread.
 */
package com.d.util;

import android.content.res.Resources;
import android.opengl.GLES20;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ShaderHelper {

	private static final String TAG = ShaderHelper.class.getSimpleName();

	private ShaderHelper() {
		super();
	}
	

	/**
	 * Returns a linked program id or 0. If the vertex shader fails, nothing else is created; if
	 * the fragment shader fails, the already compiled vertex shader is deleted first.
	 */
	public static int createProgram( Resources resources, int vertexShaderId , int fragmentShaderId ) {
		String vertexShader = readStream( resources.openRawResource( vertexShaderId ));
		String fragmentShader = readStream( resources.openRawResource( fragmentShaderId ));
		
		int vertexId = 0;
		int fragmentId = 0;
		int programId = 0;
		
		vertexId = compileShader(GLES20.GL_VERTEX_SHADER , vertexShader );
		if( vertexId == 0 ) return 0;
		fragmentId = compileShader(GLES20.GL_FRAGMENT_SHADER , fragmentShader );
		if( fragmentId == 0 ){ GLES20.glDeleteShader( vertexId ); return 0; }
		
		// A zero from glCreateProgram skips attaching and linking and is returned as is.
		programId = GLES20.glCreateProgram();
		if( programId != 0 ){
			GLES20.glAttachShader( programId , vertexId );
			checkGlError( "Attach Vertex Shader" );
			GLES20.glAttachShader( programId , fragmentId );
			checkGlError( "Attach Fragment Shader" );
			
			GLES20.glLinkProgram( programId );
			final int[] linkStatus = new int[1];
			GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
			// A failed link logs the driver's info log, deletes the program and makes the method
			// return 0.
			if( linkStatus[0] != GLES20.GL_TRUE ){ //link failed
				RobotLog.error(TAG, "Could not link program:" + GLES20.glGetProgramInfoLog(programId));
				GLES20.glDeleteProgram( programId );
				programId = 0;
			}
		}
		
		
		return programId;
	}
	

	/**
	 * Returns the compiled shader id, or 0 when glCreateShader gives 0 or the compile status is
	 * GL_FALSE; a failed shader is deleted after its info log is written.
	 */
	private static int compileShader( int type , String shaderSource ) {
		
		final int shaderId = GLES20.glCreateShader(type);
		if( shaderId != 0 ){
			GLES20.glShaderSource( shaderId , shaderSource );
			GLES20.glCompileShader( shaderId );
			
			//检查编译状态
			final int[] compileStatus = new int[1];
			GLES20.glGetShaderiv(shaderId, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
			
			if( compileStatus[0] == GLES20.GL_FALSE ){ //shader failed
				RobotLog.error(TAG, "Could not compile shader:" + type);
				RobotLog.error(TAG, "GLES20 Error:" + GLES20.glGetShaderInfoLog(shaderId));
				GLES20.glDeleteShader( shaderId );
				return 0;
			}
		}
		return shaderId;
	}
	

	
	
	/**
	 * readLine strips line terminators, so each line is rejoined with "\n" to keep the GLSL's line
	 * structure, and non-empty output always ends with a newline. On an IOException, the text read
	 * so far is returned.
	 */
	private static String readStream(InputStream stream) {
		BufferedReader bufferedReader = null;
		InputStreamReader streamReader = null;
		String line = "";
		StringBuilder string = new StringBuilder("");

		try {
			// 字节流中读取字符
			streamReader = new InputStreamReader(stream);
			// 缓冲字符中读取文本
			bufferedReader = new BufferedReader(streamReader);
			// 逐行读取文本并追加到字符串缓冲中
			while ((line = bufferedReader.readLine()) != null) {
				string.append(line);
				string.append("\n");
			}
		} catch (IOException e) {
			RobotLog.error("readStringFromInputStream : ", e);
		} finally {
			// 关闭流
			try {
				if (streamReader != null) {
					streamReader.close();
				}
				if (bufferedReader != null) {
					bufferedReader.close();
				}

			} catch (IOException ioe) {
				RobotLog.error("readStringFromInputStream close : ", ioe);
			}
		}
		return string.toString();
	}

	
	
	/**
	 * 记录当前执行的GL操作名称
	 *
	 * @param op
	 */
    private static void checkGlError(String op) {
        // Writes the operation name at error level each time it is called.
        RobotLog.error(TAG, "checkGLError : " + op);
    }

}
