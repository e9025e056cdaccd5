// Robot path: strip and points in one solid colour.
precision mediump float;

void main() {
    gl_FragColor = vec4(0.29, 0.56, 0.89, 1.0);
}
