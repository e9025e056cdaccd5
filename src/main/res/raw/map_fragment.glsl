// Textured quads (premultiplied bitmaps) and coloured lines/points share this shader. A layer
// that feeds no colour array leaves aColor at its default (0, 0, 0, 1) and is textured.
precision mediump float;
uniform sampler2D uTexture;
varying vec2 vCoordinate;
varying vec4 vColor;

void main() {
    if (vColor.r + vColor.g + vColor.b > 0.0) {
        gl_FragColor = vColor;
    } else {
        gl_FragColor = texture2D(uTexture, vCoordinate);
    }
}
