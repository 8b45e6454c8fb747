// Farbling: canvas reads get slight noise; when aggressive, hardware detail is hidden too.
// window.__farble = {enabled, aggressive, overrides} is set before this runs.
(function () {
  var f = window.__farble;
  if (!f || !f.enabled || window.__farbled) return;
  window.__farbled = true;
  var o = f.overrides || {};
  var start = Math.floor(Math.random() * 97) * 4;
  // Flips the lowest bit of the red channel of every 97th pixel.
  function noise(d) { for (var i = start; i < d.length; i += 388) d[i] ^= 1; }
  var getImageData = CanvasRenderingContext2D.prototype.getImageData;
  CanvasRenderingContext2D.prototype.getImageData = function () {
    var img = getImageData.apply(this, arguments);
    noise(img.data);
    return img;
  };
  var toDataURL = HTMLCanvasElement.prototype.toDataURL;
  HTMLCanvasElement.prototype.toDataURL = function () {
    var ctx = this.width && this.height && this.getContext('2d');
    if (!ctx) return toDataURL.apply(this, arguments);
    // The noise goes into a copy, so the page's own canvas is unchanged.
    var copy = document.createElement('canvas');
    copy.width = this.width;
    copy.height = this.height;
    var img = getImageData.call(ctx, 0, 0, this.width, this.height);
    noise(img.data);
    copy.getContext('2d').putImageData(img, 0, 0);
    return toDataURL.apply(copy, arguments);
  };
  if (f.aggressive) {
    Object.defineProperty(Navigator.prototype, 'hardwareConcurrency', { get: function () { return o.hardwareConcurrency || 4; } });
    Object.defineProperty(Navigator.prototype, 'deviceMemory', { get: function () { return o.deviceMemory || 8; } });
  }
})();
